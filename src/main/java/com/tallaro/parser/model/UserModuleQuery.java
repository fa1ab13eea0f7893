/*
 * Holds home-page modules as a two-level list. Each group bean has a gtype string and a list of
 * module beans, and each module has a name, image, id, order value and exc string. Groups and
 * modules keep the order in which they were set. Because module_order is a string, sorting by it
 * needs parsing: text order puts "10" before "9". Any list may be null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页模块查询应答：按分组（ad 轮播、group 宫格、title 标题栏）给出模块
 */
public class UserModuleQuery extends Model implements Serializable {

    private List<ResultBeanBean> resultBean;

    public List<ResultBeanBean> getResultBean() {
        return resultBean;
    }

    public void setResultBean(List<ResultBeanBean> resultBean) {
        this.resultBean = resultBean;
    }

    public static class ResultBeanBean implements Serializable {
        /**
         * Compare it with "ad", "group" or "title" using equals; an unknown value is stored as-is.
         */
        private String gtype;
        private List<ModulesBean> modules;

        public String getGtype() {
            return gtype;
        }

        public void setGtype(String gtype) {
            this.gtype = gtype;
        }

        public List<ModulesBean> getModules() {
            return modules;
        }

        public void setModules(List<ModulesBean> modules) {
            this.modules = modules;
        }

        public static class ModulesBean implements Serializable {
            private String name;
            private String imgUrl;
            private String moduleId;
            /**
             * The underscore carries into getModule_order and setModule_order, so renaming the
             * field renames those accessors.
             */
            private String module_order;
            /**
             * Held as an uninterpreted string; nothing in this class reads it.
             */
            private String exc;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getModuleId() {
                return moduleId;
            }

            public void setModuleId(String moduleId) {
                this.moduleId = moduleId;
            }

            public String getModule_order() {
                return module_order;
            }

            public void setModule_order(String module_order) {
                this.module_order = module_order;
            }

            public String getExc() {
                return exc;
            }

            public void setExc(String exc) {
                this.exc = exc;
            }
        }
    }
}
