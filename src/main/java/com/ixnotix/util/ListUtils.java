/*
 * Fills a filter list with one bean for each product type.
 */
package com.ixnotix.util;

import com.ixnotix.beans.FirstPageFilterTypeBean;
import com.ixnotix.utils.AllConstants;

import java.util.List;

/**
 * 产品类型列表
 */
public class ListUtils {

	/**
	 * 把给出的列表换成全部产品类型（AllConstants.productType的顺序，共7个），返回同一个列表。
	 * type是搜索结果页的pro_type：线路产品itinerary，自由行/跟团游/邮轮1到3，签证visa，本地游local，随身wifi wifi
	 */
	public static List<FirstPageFilterTypeBean> getProTypes(List<FirstPageFilterTypeBean> list) {
		// types[i] pairs with AllConstants.productType[i], so productType must keep this order and
		// have at most these 7 entries.
		String[] types = {"itinerary", "1", "2", "3", "visa", "local", "wifi"};
		// The caller's earlier entries are dropped, and the same list object is returned filled.
		list.clear();
		for (int i = 0; i < AllConstants.productType.length; i++) {
			FirstPageFilterTypeBean bean = new FirstPageFilterTypeBean();
			bean.setTypeName(AllConstants.productType[i]);
			bean.setType(types[i]);
			list.add(bean);
		}
		return list;
	}
}
