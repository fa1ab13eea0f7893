/*
 * Holds four string fields beside Model's: recommendUrl, isAgent, userid and appuser, each null
 * until set and unchecked by its setter.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class Checkagent extends Model {
    /**
     * isAgent :
     * recommendUrl :
     * userid :
     */

    private String recommendUrl;

    /**
     * isAgent :
     * userid :
     * appuser :
     */

    private String isAgent;
    private String userid;
    /**
     * appuser is separate from userid, and nothing here keeps the two in step.
     */
    private String appuser;

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    /**
     * isAgent is a String, not a boolean, so its values must be compared as text.
     */
    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAppuser() {
        return appuser;
    }

    public void setAppuser(String appuser) {
        this.appuser = appuser;
    }
}
