/*
 * Holds display data for one module as six Strings, including a name, title, image URL, id and two
 * ordering values kept as text. Because exc and module_order are Strings, comparing them directly
 * orders text, so "10" comes before "2" unless they are parsed first.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 首页模块信息
 * 
 * 
 */
public class Module extends Model {
	/**
	 * attribute
	 */
	private String exc; // 排序
	private String imgUrl; // 图片地址
	private String moduleId; // 模块标识
	private String module_order; // 模块排序
	private String name; // 模块名称
	private String title;

	public Module() {
	}

	/**
	 * getter and setter
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExc() {
		return exc;
	}

	public void setExc(String exc) {
		this.exc = exc;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
