/*
 * Holds one parsed ad, banner or fallback entry as ABDataController builds it from server JSON.
 * All values except the index are kept as the raw strings read from the JSON.
 */
package kr.calrodex.data;

public class ADData {
	/**
	 * Marks which builder made the entry: 0 for an ad response, 1 for a banner, 2 for default
	 * data.
	 */
	int adIndex;
	String ad;
	String banner;
	String itype;	//이미지 타입
	String ctype;
	String landtype; // 랜딩 타입 U : URL
	String clickurl;
	String clickphone;
	String imgurl;
	/**
	 * Width and height stay as strings and are never parsed into numbers here.
	 */
	String imgwidth;
	String imgheight;

	public int getAdIndex() {
		return adIndex;
	}
	public void setAdIndex(int index) {
		this.adIndex = index;
	}
	public String getAd() {
		return ad;
	}
	public void setAd(String ad) {
		this.ad = ad;
	}
	public String getBanner() {
		return banner;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public String getItype() {
		return itype;
	}
	public void setItype(String itype) {
		this.itype = itype;
	}
	public String getCtype() {
		return ctype;
	}
	public void setCtype(String ctype) {
		this.ctype = ctype;
	}
	public String getLandtype() {
		return landtype;
	}
	public void setLandtype(String landtype) {
		this.landtype = landtype;
	}
	public String getClickurl() {
		return clickurl;
	}
	public void setClickurl(String clickurl) {
		this.clickurl = clickurl;
	}
	public String getClickphone() {
		return clickphone;
	}
	public void setClickphone(String clickphone) {
		this.clickphone = clickphone;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getImgwidth() {
		return imgwidth;
	}
	public void setImgwidth(String imgwidth) {
		this.imgwidth = imgwidth;
	}
	public String getImgheight() {
		return imgheight;
	}
	public void setImgheight(String imgheight) {
		this.imgheight = imgheight;
	}
}
