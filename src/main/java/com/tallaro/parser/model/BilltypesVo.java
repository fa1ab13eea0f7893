/*
 * Holds a list of Billtype entries beside Model's fields; the setter stores the given list itself,
 * not a copy.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.util.List;

public class BilltypesVo extends Model {
	private List<Billtype> billtypes;

	public List<Billtype> getBilltypes() {
		return billtypes;
	}

	public void setBilltypes(List<Billtype> billtypes) {
		this.billtypes = billtypes;
	}

}
