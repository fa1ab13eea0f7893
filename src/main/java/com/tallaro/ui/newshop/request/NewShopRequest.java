/*
 * Builds the shop requests. Each public method creates an ARequestObject for one server method and
 * fills a map of string parameters that starts from the fields every request shares. It then
 * passes the request to ARequest.request, which sends it on a worker thread and replies through
 * the given callback. Item lists are written as a JSON array string, which ARequest turns back
 * into a real array because it starts with "[".
 */
package com.tallaro.ui.newshop.request;

import com.tallaro.parser.model.User;
import com.tallaro.ui.newshop.request.bean.ShopCarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewShopRequest {

    /**
     * These are the common fields sent with every request. Each call gets a new map, so callers
     * can add keys freely.
     */
    private static HashMap<String,String> createParsma(){
        HashMap<String,String> params = new HashMap<>();
        params.put("termId","99999903");
        params.put("orgId","000000001");
        params.put("busType","100061");
        return params;
    }

    /**
     * Leaves params unset, so every caller must set them before sending, since getParams iterates
     * over them.
     */
    private static ARequestObject createRequest(ARequestCallback callback,int flag,Class<?> clazz,String method){
        ARequestObject request = new ARequestObject();
        request.setCallback(callback);
        request.setClazz(clazz);
        request.setFlag(flag);
        request.setMethod(method);
        return request;
    }

    public static void requestSignIn(ARequestCallback callback,int flag,Class<?> clazz){
        ARequestObject request =  createRequest(callback,flag,clazz,"CM0001.json");
        // One 14-digit timestamp in the device's default time zone fills all three time fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = sdf.format(new Date());
        HashMap<String,String> params = createParsma();
        params.put("TransTime",time);
        params.put("signTime",time);
        params.put("TransDate",time);
        request.setParams(params);
        ARequest.request(request);
    }

    public static void requestCategory(ARequestCallback callback,int flag,Class<?> clazz){
        ARequestObject request =  createRequest(callback,flag,clazz,"MALL0001.json");
        HashMap<String,String> params = createParsma();
        params.put("series","1");
        params.put("totalSeries","3");
        request.setParams(params);
        ARequest.request(request);
    }

    public static void requestProducts(ARequestCallback callback,int flag,Class<?> clazz, String cateId,int page){
        ARequestObject request =  createRequest(callback,flag,clazz,"MALL0002.json");
        HashMap<String,String> params = createParsma();
        params.put("cateId",cateId);
        // page goes out as text, like every other value.
        params.put("page",page + "");
        request.setParams(params);
        ARequest.request(request);
    }

    public static void requestProductDetail(ARequestCallback callback,int flag,Class<?> clazz,String productId){
        ARequestObject request =  createRequest(callback,flag,clazz,"MALL0003.json");
        HashMap<String,String> params = createParsma();
        params.put("productId",productId);
        params.put("isTerm","1");
        request.setParams(params);
        ARequest.request(request);
    }

    /**
     * Each item becomes one object with product, price, count, express and attribute fields, and
     * an empty list sends [].
     */
    public static void requestSettlement(ARequestCallback callback,int flag,Class<?> clazz, ArrayList<ShopCarItem> products){

        try{
            ARequestObject request =  createRequest(callback,flag,clazz,"MALL0007.json");
            HashMap<String,String> params = createParsma();

            JSONArray ja = new JSONArray();

            for(ShopCarItem item : products){
                JSONObject jo = new JSONObject();
                jo.put("productId",item.getId());
                // newPrice must be a whole number. "12.50" throws NumberFormatException, which the
                // JSONException catch does not take, so it reaches the caller.
                jo.put("discount",Integer.parseInt(item.getNewPrice()));
                jo.put("count",item.getNum());
                jo.put("expressId",item.getExpId());
                jo.put("expressprice",item.getExpPrice());
                jo.put("productAttributeId",item.getAttrId());
                ja.put(jo);
            }

            params.put("products",ja.toString());
            request.setParams(params);
            ARequest.request(request);
        }catch (JSONException je){
            callback.onFail(flag,je.getMessage());
        }
    }

    public static void requestOrderList(ARequestCallback callback,int flag,Class<?> clazz){
        ARequestObject request =  createRequest(callback,flag,clazz,"MALL0006.json");
        HashMap<String,String> params = createParsma();
        // A null mobile number goes into the map but throws at startsWith in ARequest, so the
        // callback gets onError with a null code.
        params.put("mobile", User.getInstance().getMobileNo());
        request.setParams(params);
        ARequest.request(request);

    }

    /**
     * Sends the same item array as requestSettlement, plus the order total as text and the user's
     * mobile number.
     */
    public static void requestCreateOrder(ARequestCallback callback, int flag, Class<?> clazz, ArrayList<ShopCarItem> products, int totalAmount){

        try{
            ARequestObject request =  createRequest(callback,flag,clazz,"MALL0008.json");
            HashMap<String,String> params = createParsma();
            params.put("totalAmount",totalAmount + "");
            params.put("mobile",User.getInstance().getMobileNo());

            JSONArray ja = new JSONArray();

            for(ShopCarItem item : products){
                JSONObject jo = new JSONObject();
                jo.put("productId",item.getId());
                jo.put("discount",Integer.parseInt(item.getNewPrice()));
                jo.put("count",item.getNum());
                jo.put("expressId",item.getExpId());
                jo.put("expressprice",item.getExpPrice());
                jo.put("productAttributeId",item.getAttrId());
                ja.put(jo);
            }

            params.put("products",ja.toString());
            request.setParams(params);
            ARequest.request(request);
        }catch (JSONException je){
            callback.onFail(flag,je.getMessage());
        }
    }

}
