/*
 * Describes one voucher: its id, logo, name, owning user id, face amount, two refund-permission
 * flags and a city id, all kept as strings alongside the fields inherited from Model. Fields and
 * accessors are interleaved rather than grouped, but each field has exactly one getter and one
 * setter, and none of them computes or checks anything.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class Vouchers extends Model {

    private String id;                      //代金券id
    private String coupon_logo;             //代金券logo
    private String coupon_name;             //代金券名称
    private String user_id;                 //用户id
    public String getUser_id() {
        return user_id;
    }

    public String getCoupon_logo() {
        return coupon_logo;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_amounts() {
        return coupon_amounts;
    }

    public String getIs_any_time_refund() {
        return is_any_time_refund;
    }

    public String getIs_expired_refund() {
        return is_expired_refund;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCoupon_logo(String coupon_logo) {
        this.coupon_logo = coupon_logo;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_amounts(String coupon_amounts) {
        this.coupon_amounts = coupon_amounts;
    }

    public void setIs_any_time_refund(String is_any_time_refund) {
        this.is_any_time_refund = is_any_time_refund;
    }

    public void setIs_expired_refund(String is_expired_refund) {
        this.is_expired_refund = is_expired_refund;
    }

    /**
     * The amount is a string, so a face value such as 50 must be parsed by the caller before any
     * arithmetic.
     */
    private String coupon_amounts;          //代金券面额
    /**
     * Both refund flags are strings, not booleans, and nothing here checks which values they hold.
     */
    private String is_any_time_refund;           //是否允许随时退款
    private String is_expired_refund;           //是否允许过期退款

    public String getCityid() {
        return cityid;
    }

    public String getId() {
        return id;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String cityid;                  //城市ID

}
