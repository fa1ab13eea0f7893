/*
 * Holds home-page shop categories, each carrying an id, a name and an image.
 */
package com.tallaro.ui.newshop.request.bean;

import java.util.List;

/**
 * 商城首页分类实体类
 */

public class HomeCategory {
    public List<CateInfo> MainCateInfs;

    public static class CateInfo {
        public String cateId;
        public String cateName;
        public String image;
    }
}
