/*
 * Response type that adds no fields to Model; its toString prints only the four inherited fields.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

public class UserSignatureUpload extends Model {
	
	@Override
	public String toString() {
		return "UserSingatuerUpload [baseResponse=" + baseResponse
				+ ", application=" + application + ", mobileSerialNum="
				+ mobileSerialNum + ", modelType=" + modelType + "]";
	}
 
 

}
