/*
 * Parses a JSON gateway reply into an UnRegisterPush model carrying respCode and respDesc, and
 * attaches a base response whose code is fixed at "0000".
 */
package com.tallaro.parser;

import com.tallaro.parser.itf.Model;
import com.tallaro.parser.model.BaseResponse;
import com.tallaro.parser.model.UnRegisterPush;
import com.tallaro.tools.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的作用：GATEWAY Json解析器
 */
public class ParserJson {

    public ParserJson() {
    }

    public Model parse(String str) {
        Model model = null;
        try {
            JSONObject  jsonObject = new JSONObject(str);
            // unRegisterPush never returns null, so every input that parses as a JSON object gets
            // this base response; malformed JSON leaves model null.
            if ( (model = unRegisterPush(jsonObject)) !=null) {
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.setRespCode("0000");
                model.setBaseResponse(baseResponse);
            }


        } catch (JSONException e) {
            e.printStackTrace();
         }
        return model;
    }

    private Model unRegisterPush(JSONObject jsonObject) {
        UnRegisterPush model = new UnRegisterPush();
        try {
            // getString throws when a key is absent, so a missing respDesc still leaves respCode
            // set, and the partly filled model is returned.
            String respCode = jsonObject.getString("respCode");
            String respDesc = jsonObject.getString("respDesc");
            model.setRespCode(respCode);
            model.setRespDesc(respDesc);
        } catch (JSONException e) {
            LogUtil.d("unRegisterPush=====解析失败");
        }
        return model;
    }
}
