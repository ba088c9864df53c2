/*
 * A Bmob object with five string fields, banShiXiangMu, banLiChengXu, suoShuBuMen, fuWuDuiXiang
 * and dianHua, each reached through a plain getter and setter. Extending BmobObject adds the SDK's
 * own stored fields, such as the object id, and lets it be saved and queried through the Bmob SDK.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class BanShiBean extends BmobObject {
	private String banShiXiangMu;
	private String banLiChengXu;
	private String suoShuBuMen;
	private String fuWuDuiXiang;
	private String dianHua;

	public String getBanShiXiangMu() {
		return banShiXiangMu;
	}

	public void setBanShiXiangMu(String banShiXiangMu) {
		this.banShiXiangMu = banShiXiangMu;
	}

	public String getBanLiChengXu() {
		return banLiChengXu;
	}

	public void setBanLiChengXu(String banLiChengXu) {
		this.banLiChengXu = banLiChengXu;
	}

	public String getSuoShuBuMen() {
		return suoShuBuMen;
	}

	public void setSuoShuBuMen(String suoShuBuMen) {
		this.suoShuBuMen = suoShuBuMen;
	}

	public String getFuWuDuiXiang() {
		return fuWuDuiXiang;
	}

	public void setFuWuDuiXiang(String fuWuDuiXiang) {
		this.fuWuDuiXiang = fuWuDuiXiang;
	}

	public String getDianHua() {
		return dianHua;
	}

	public void setDianHua(String dianHua) {
		this.dianHua = dianHua;
	}
}
