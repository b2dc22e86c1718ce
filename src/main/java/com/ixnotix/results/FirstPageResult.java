/*
 * Parses the home-page JSON response into slider, icon, filter and option bean lists plus a few
 * departure values, which callers read through the getters after calling fromJsonToStr. Success
 * requires code "0000"; any other code shows msg as a long toast and stores nothing. Each section
 * under data (slider, departure, icon, filter, option) is parsed only if its key is present. A
 * section missing from a response leaves its field as it was, which is null on a fresh instance.
 * The Context is kept only for that toast.
 */
package com.ixnotix.results;

import android.content.Context;

import com.ixnotix.beans.FirstPageFilterEndBean;
import com.ixnotix.beans.FirstPageFilterPriceBean;
import com.ixnotix.beans.FirstPageFilterTimeBean;
import com.ixnotix.beans.FirstPageFocusBean;
import com.ixnotix.beans.FirstPageIconBean;
import com.ixnotix.beans.FirstPageOptionBean;
import com.ixnotix.beans.TodayThrowOrderBean;
import com.ixnotix.utils.BusinessUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageResult {
    private String id;
    private String name;
    /**
     * The count strings start at "0", so their getters return "0" rather than null when the
     * response has no departure block or omits that count key.
     */
    private String endCount = "0";
    private String proCount = "0";
    private String peopleCount = "0";
    /**
     * Filled from data.icon; stays null until a response carrying that key is parsed.
     */
    private List<FirstPageIconBean> IconBeanList;
    /**
     * Holds one bean per element of data.slider, in array order.
     */
    private List<FirstPageFocusBean> focusBeanList;
    /**
     * The four option lists map, in order, to data.option.option1 (Line), option2 (End), option3
     * (Time) and option4 (Price).
     */
    private List<FirstPageOptionBean> optionBeanLineList;
    private List<FirstPageOptionBean> optionBeanEndList;
    private List<FirstPageOptionBean> optionBeanTimeList;
    private List<FirstPageOptionBean> optionBeanPriceList;
    /**
     * The three filter lists come from the end, date and price arrays of data.filter.
     */
    private List<FirstPageFilterEndBean> filterEndBeanList;
    private List<FirstPageFilterTimeBean> filterTimeBeanList;
    private List<FirstPageFilterPriceBean> filterPriceBeanList;
    /**
     * Used only to show the server message when the code is not "0000".
     */
    private Context mContext;

    public FirstPageResult(Context context) {
        this.mContext = context;
    }

    /**
     * On failure, code and msg are required; on success, data is required. A missing required key
     * throws JSONException, and any fields assigned before the throw keep their new values. A
     * later call replaces only the lists whose sections appear in the new response.
     */
    public void fromJsonToStr(JSONObject jsonObject) throws JSONException {

        // Only the exact string "0000" counts as success; every other code takes the toast branch.
        if (!jsonObject.getString("code").equals("0000")) {
            BusinessUtil.toastLong(mContext, jsonObject.getString("msg").toString());
        } else {
            // jsonAs and jsonOu are scratch holders reused by every section below, so a section
            // must not rely on their values from an earlier one.
            JSONArray jsonAs;
            JSONObject jsonOu;
            JSONObject jsonO = jsonObject.getJSONObject("data");
            if (jsonO.has("slider")) {
                // A fresh list is built per call, so slider entries never accumulate across calls.
                focusBeanList = new ArrayList<FirstPageFocusBean>();
                jsonAs = jsonO.getJSONArray("slider");
                for (int i = 0; i < jsonAs.length(); i++) {
                    jsonOu = jsonAs.getJSONObject(i);
                    FirstPageFocusBean bean = new FirstPageFocusBean();
                    // img is optional; the other slider fields depend on type.
                    if (jsonOu.has("img")) {
                        bean.setImg(jsonOu.getString("img"));
                    }
                    // type is required on each slider element, because get throws if it is absent.
                    // It picks how the bean is filled: detail reads item.type and item.id, list
                    // builds a product list from items, and URL reads url. Any other type value
                    // yields a bean carrying only img, which is still added.
                    if (jsonOu.get("type").equals("detail")) {
                        JSONObject js = jsonOu.getJSONObject("item");
                        bean.setType(js.getString("type"));
                        bean.setId(js.getString("id"));
                    } else if (jsonOu.get("type").equals("list")) {
                        JSONArray jsonA = jsonOu.getJSONArray("items");
                        // Each list-type slider gets its own product list. In each item, image is
                        // optional, while pid, type, title, price_max, price and start are
                        // required.
                        List<TodayThrowOrderBean> beanList = new ArrayList<TodayThrowOrderBean>();
                        for (int j = 0; j < jsonA.length(); j++) {
                            TodayThrowOrderBean beanO = new TodayThrowOrderBean();
                            JSONObject js = jsonA.getJSONObject(j);
                            beanO.setPid(js.getString("pid"));
                            if (js.has("image")) {
                                beanO.setImage(js.getString("image"));
                            }
                            beanO.setType(js.getString("type"));
                            beanO.setTitle(js.getString("title"));
                            beanO.setPrice_max(js.getString("price_max"));
                            beanO.setPrice(js.getString("price"));
                            beanO.setStart(js.getString("start"));
                            beanList.add(beanO);
                        }
                        bean.setBeanList(beanList);
                    } else if (jsonOu.get("type").equals("URL")) {
                        bean.setUrl(jsonOu.getString("url"));
                    }
                    // The bean is added whatever its type, so the slider list keeps one bean per
                    // JSON element and the same index order.
                    focusBeanList.add(bean);
                }
            }
            // Each departure key is optional. A missing key keeps the current value, so on a fresh
            // instance id and name stay null and the counts stay "0".
            if (jsonO.has("departure")) {
                jsonOu = jsonO.getJSONObject("departure");
                if (jsonOu.has("id")) {
                    id = jsonOu.getString("id");
                }
                if (jsonOu.has("name")) {
                    name = jsonOu.getString("name");
                }
                if (jsonOu.has("endCount")) {
                    endCount = jsonOu.getString("endCount");
                }
                if (jsonOu.has("proCount")) {
                    proCount = jsonOu.getString("proCount");
                }
                if (jsonOu.has("peopleCount")) {
                    peopleCount = jsonOu.getString("peopleCount");
                }
            }
            if (jsonO.has("icon")) {
                // Each icon element must have both icon and name.
                IconBeanList = new ArrayList<FirstPageIconBean>();
                jsonAs = jsonO.getJSONArray("icon");
                for (int i = 0; i < jsonAs.length(); i++) {
                    FirstPageIconBean bean = new FirstPageIconBean();
                    jsonOu = jsonAs.getJSONObject(i);
                    bean.setIcon(jsonOu.getString("icon"));
                    bean.setName(jsonOu.getString("name"));
                    IconBeanList.add(bean);
                }
            }
            // Once filter is present, the end, date and price arrays are all required.
            if (jsonO.has("filter")) {
                // All three lists are replaced before any parsing. If, for example, date is
                // missing, the end list is already filled while the date and price lists are left
                // empty when the exception propagates.
                filterEndBeanList = new ArrayList<FirstPageFilterEndBean>();
                filterTimeBeanList = new ArrayList<FirstPageFilterTimeBean>();
                filterPriceBeanList = new ArrayList<FirstPageFilterPriceBean>();
                JSONObject js = jsonO.getJSONObject("filter");
                jsonAs = js.getJSONArray("end");
                for (int i = 0; i < jsonAs.length(); i++) {
                    FirstPageFilterEndBean bean = new FirstPageFilterEndBean();
                    jsonOu = jsonAs.getJSONObject(i);
                    bean.setEndID(jsonOu.getString("endID"));
                    bean.setEndName(jsonOu.getString("endName"));
                    filterEndBeanList.add(bean);
                }
                jsonAs = js.getJSONArray("date");
                for (int i = 0; i < jsonAs.length(); i++) {
                    FirstPageFilterTimeBean bean = new FirstPageFilterTimeBean();
                    jsonOu = jsonAs.getJSONObject(i);
                    bean.setDateName(jsonOu.getString("dateName"));
                    bean.setEndtime(jsonOu.getString("endtime"));
                    bean.setStarttime(jsonOu.getString("starttime"));
                    filterTimeBeanList.add(bean);
                }
                jsonAs = js.getJSONArray("price");
                for (int i = 0; i < jsonAs.length(); i++) {
                    FirstPageFilterPriceBean bean = new FirstPageFilterPriceBean();
                    jsonOu = jsonAs.getJSONObject(i);
                    bean.setHighPrice(jsonOu.getString("highPrice"));
                    bean.setLowPrice(jsonOu.getString("lowPrice"));
                    bean.setPriceName(jsonOu.getString("priceName"));
                    filterPriceBeanList.add(bean);
                }
            }
            // This follows the filter pattern: option1 to option4 are all required once option is
            // present, and all four lists are created before parsing. Each element needs pid,
            // image, price_max, price, proTag, title and type.
            if (jsonO.has("option")) {
                optionBeanLineList = new ArrayList<FirstPageOptionBean>();
                optionBeanEndList = new ArrayList<FirstPageOptionBean>();
                optionBeanTimeList = new ArrayList<FirstPageOptionBean>();
                optionBeanPriceList = new ArrayList<FirstPageOptionBean>();
                JSONObject js = jsonO.getJSONObject("option");
                jsonAs = js.getJSONArray("option1");
                for (int i = 0; i < jsonAs.length(); i++) {
                    jsonOu = jsonAs.getJSONObject(i);
                    FirstPageOptionBean bean = new FirstPageOptionBean();
                    // Each option array adds one optional field of its own: start for option1, end
                    // for option2, month for option3 and priceRanges for option4.
                    if (jsonOu.has("start")) {
                        bean.setStart(jsonOu.getString("start"));
                    }
                    bean.setId(jsonOu.getString("pid"));
                    bean.setImage(jsonOu.getString("image"));
                    // The server's price_max is stored as the bean's market price.
                    bean.setMarket_price(jsonOu.getString("price_max"));
                    bean.setPrice(jsonOu.getString("price"));
                    bean.setProTag(jsonOu.getString("proTag"));
                    bean.setTitle(jsonOu.getString("title"));
                    bean.setType(jsonOu.getString("type"));
                    optionBeanLineList.add(bean);
                }
                jsonAs = js.getJSONArray("option2");
                for (int i = 0; i < jsonAs.length(); i++) {
                    jsonOu = jsonAs.getJSONObject(i);
                    FirstPageOptionBean bean = new FirstPageOptionBean();
                    if (jsonOu.has("end")) {
                        bean.setEnd(jsonOu.getString("end"));
                    }
                    bean.setId(jsonOu.getString("pid"));
                    bean.setImage(jsonOu.getString("image"));
                    bean.setMarket_price(jsonOu.getString("price_max"));
                    bean.setPrice(jsonOu.getString("price"));
                    bean.setProTag(jsonOu.getString("proTag"));
                    bean.setTitle(jsonOu.getString("title"));
                    bean.setType(jsonOu.getString("type"));
                    optionBeanEndList.add(bean);
                }
                jsonAs = js.getJSONArray("option3");
                for (int i = 0; i < jsonAs.length(); i++) {
                    jsonOu = jsonAs.getJSONObject(i);
                    FirstPageOptionBean bean = new FirstPageOptionBean();
                    if (jsonOu.has("month")) {
                        bean.setMonth(jsonOu.getString("month"));
                    }
                    bean.setId(jsonOu.getString("pid"));
                    bean.setImage(jsonOu.getString("image"));
                    bean.setMarket_price(jsonOu.getString("price_max"));
                    bean.setPrice(jsonOu.getString("price"));
                    bean.setProTag(jsonOu.getString("proTag"));
                    bean.setTitle(jsonOu.getString("title"));
                    bean.setType(jsonOu.getString("type"));
                    optionBeanTimeList.add(bean);
                }
                jsonAs = js.getJSONArray("option4");
                for (int i = 0; i < jsonAs.length(); i++) {
                    jsonOu = jsonAs.getJSONObject(i);
                    FirstPageOptionBean bean = new FirstPageOptionBean();
                    if (jsonOu.has("priceRanges")) {
                        bean.setPriceRanges(jsonOu.getString("priceRanges"));
                    }
                    bean.setId(jsonOu.getString("pid"));
                    bean.setImage(jsonOu.getString("image"));
                    bean.setMarket_price(jsonOu.getString("price_max"));
                    bean.setPrice(jsonOu.getString("price"));
                    bean.setProTag(jsonOu.getString("proTag"));
                    bean.setTitle(jsonOu.getString("title"));
                    bean.setType(jsonOu.getString("type"));
                    optionBeanPriceList.add(bean);
                }
            }
        }
    }

    /**
     * The getters return the fields themselves. Lists are null for any section not yet parsed.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEndCount() {
        return endCount;
    }

    public String getProCount() {
        return proCount;
    }

    public String getPeopleCount() {
        return peopleCount;
    }

    public List<FirstPageIconBean> getIconBeanList() {
        return IconBeanList;
    }

    public List<FirstPageFocusBean> getFocusBeanList() {
        return focusBeanList;
    }

    public List<FirstPageOptionBean> getOptionBeanLineList() {
        return optionBeanLineList;
    }

    public List<FirstPageOptionBean> getOptionBeanEndList() {
        return optionBeanEndList;
    }

    public List<FirstPageOptionBean> getOptionBeanTimeList() {
        return optionBeanTimeList;
    }

    public List<FirstPageOptionBean> getOptionBeanPriceList() {
        return optionBeanPriceList;
    }

    public List<FirstPageFilterEndBean> getFilterEndBeanList() {
        return filterEndBeanList;
    }

    public List<FirstPageFilterTimeBean> getFilterTimeBeanList() {
        return filterTimeBeanList;
    }

    public List<FirstPageFilterPriceBean> getFilterPriceBeanList() {
        return filterPriceBeanList;
    }

}
