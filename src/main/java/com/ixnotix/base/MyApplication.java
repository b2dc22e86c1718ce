package com.ixnotix.base;

import android.app.Application;

import com.ixnotix.beans.AllDestContinentBean;
import com.ixnotix.beans.FilterDateBean;
import com.ixnotix.beans.GetStartPlaceBean;
import com.ixnotix.beans.LinePackageBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The application: sets up the image loader, and keeps what several screens
 * share for the life of the process (filter lists loaded once, the line-booking hand-over from
 * the product detail to the room/person step, and a few flags). Everything starts null, false or
 * 0 and is lost when the process is recreated.
 */
public class MyApplication extends Application {

	// 筛选器缓存
	private List<GetStartPlaceBean> listStartPlace;
	private List<AllDestContinentBean> listAllDestContinent;
	private String allDestNum;
	private List<FilterDateBean> listFilterDate;

	// 线路产品详情传给选择房间人数界面的数据
	private String end;
	private String days;
	private boolean lineHavePackage;
	private List<LinePackageBean> listFlagInsurance;
	private List<LinePackageBean> listFlagVisa;
	private List<LinePackageBean> listFlagLocal;
	private List<LinePackageBean> listFlagWifi;

	// 我的订阅、目的地详情用的标志
	private int entryFlag;
	private int reloadFlag;
	private int imageResetFlag;

	@Override
	public void onCreate() {
		super.onCreate();
		// Every image on every screen goes through ImageLoader.getInstance(), which throws until
		// it is initialised once here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public List<GetStartPlaceBean> getListStartPlace() {
		return listStartPlace;
	}

	public void setListStartPlace(List<GetStartPlaceBean> listStartPlace) {
		this.listStartPlace = listStartPlace;
	}

	public List<AllDestContinentBean> getListAllDestContinent() {
		return listAllDestContinent;
	}

	public void setListAllDestContinent(List<AllDestContinentBean> listAllDestContinent) {
		this.listAllDestContinent = listAllDestContinent;
	}

	public String getAllDestNum() {
		return allDestNum;
	}

	public void setAllDestNum(String allDestNum) {
		this.allDestNum = allDestNum;
	}

	/**
	 * Nothing stores the date list here, so this answers null and the search screen loads the
	 * dates itself.
	 */
	public List<FilterDateBean> getListFilterDate() {
		return listFilterDate;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public boolean isLineHavePackage() {
		return lineHavePackage;
	}

	public void setLineHavePackage(boolean lineHavePackage) {
		this.lineHavePackage = lineHavePackage;
	}

	public List<LinePackageBean> getListFlagInsurance() {
		return listFlagInsurance;
	}

	public void setListFlagInsurance(List<LinePackageBean> listFlagInsurance) {
		this.listFlagInsurance = listFlagInsurance;
	}

	public List<LinePackageBean> getListFlagVisa() {
		return listFlagVisa;
	}

	public void setListFlagVisa(List<LinePackageBean> listFlagVisa) {
		this.listFlagVisa = listFlagVisa;
	}

	public List<LinePackageBean> getListFlagLocal() {
		return listFlagLocal;
	}

	public void setListFlagLocal(List<LinePackageBean> listFlagLocal) {
		this.listFlagLocal = listFlagLocal;
	}

	public List<LinePackageBean> getListFlagWifi() {
		return listFlagWifi;
	}

	public void setListFlagWifi(List<LinePackageBean> listFlagWifi) {
		this.listFlagWifi = listFlagWifi;
	}

	public void setEntryFlag(int entryFlag) {
		this.entryFlag = entryFlag;
	}

	public int getReloadFlag() {
		return reloadFlag;
	}

	public void setReloadFlag(int reloadFlag) {
		this.reloadFlag = reloadFlag;
	}

	public int getImageResetFlag() {
		return imageResetFlag;
	}

	public void setImageResetFlag(int imageResetFlag) {
		this.imageResetFlag = imageResetFlag;
	}
}
