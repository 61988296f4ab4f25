/*
 * Describes one internet cafe: identity, location, hardware, prices, photos, tags, comments, owner
 * data, and flags such as top, highlight, collected, new and audit state. Everything is parcelled
 * after the Bean superclass fields in one fixed order, mixing ints, strings, string lists and
 * typed lists of Special, PicUrl, PicUrls, NetBarPrice and Comment; each typed list is read back
 * through its type's CREATOR. The Parcel constructor and writeToParcel are the two halves of that
 * format and must change together.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NetBar extends Bean implements Parcelable {

	/**
	 * Int fields start at 0 when built with the empty constructor. So such an object has isNew 0,
	 * which counts as not new, and auditStatus 0, which falls under not approved rather than
	 * pending (-1).
	 */
	public int id; // ID
	public String name; // 网咖名称
	public String logoUrl; // 图片网址
	public String logoUrl_s; // 网咖图片小图
	public String score; // 评分
	public String address; // 详细地址
	public String location;
	public String province; // 位置 河南
	public String city; // 位置 郑州
	public String district; // 位置 惠济区
	public String street; // 位置 102省道
	public int isTop; // 是否置顶
	public int isHighlight; // 是否高亮
	public String brand;
	public String os; // 操作系统版本
	public String cpu;
	public String memory; // 内存
	public String graphics;
	public String display;
	public String price; // 网咖价格
	public List<Special> specials;
	/**
	 * Can be declared as ArrayList because createTypedArrayList returns an ArrayList.
	 */
	public ArrayList<PicUrl> picUrls;
	public List<PicUrls> picUrls_s;
	public String tel; // 电话
	public int isCollect; // 是否收藏
	public String distance; // 距离
	public String lng; // 经度
	public String lat; // 纬度
	public int isNew; // 是否新店 1-新店，其他-非新店
	public int auditStatus; // :审核是否通过 -1-待审核，1-审核通过，其他-审核不通过
	public String wifi;
	public String payWechat;
	public String online_pay;
	public String orderNum;
	public ArrayList<String> config;
	public List<String> tag;
	public List<NetBarPrice> priceDetail;
	/**
	 * comment and message hold the same Comment type but are parcelled as two separate typed
	 * lists, comment first.
	 */
	public List<Comment> comment;
	public List<Comment> message;
	public List<Special> privilege;
	public String claim; // 声明

	public String all_heroes_skin;// 英雄皮肤
	public String liberty; // 特权
	public String barchartered; // 包房
	public String ownerName; // 业主姓名
	public String businessLicense; // 营业执照图片

	public NetBar() {

	}

	/**
	 * Reads in write order: ints with readInt, strings with readString, and lists rebuilt through
	 * their CREATOR. A list written as null comes back null.
	 */
	protected NetBar(Parcel in) {
		super(in);
		id = in.readInt();
		name = in.readString();
		logoUrl = in.readString();
		logoUrl_s = in.readString();
		score = in.readString();
		address = in.readString();
		location = in.readString();
		province = in.readString();
		city = in.readString();
		district = in.readString();
		street = in.readString();
		isTop = in.readInt();
		isHighlight = in.readInt();
		brand = in.readString();
		os = in.readString();
		cpu = in.readString();
		memory = in.readString();
		graphics = in.readString();
		display = in.readString();
		price = in.readString();
		// specials and privilege both use Special.CREATOR but sit at different points in the
		// stream, so they cannot be swapped.
		specials = in.createTypedArrayList(Special.CREATOR);
		picUrls = in.createTypedArrayList(PicUrl.CREATOR);
		picUrls_s = in.createTypedArrayList(PicUrls.CREATOR);
		tel = in.readString();
		isCollect = in.readInt();
		distance = in.readString();
		lng = in.readString();
		lat = in.readString();
		isNew = in.readInt();
		auditStatus = in.readInt();
		wifi = in.readString();
		payWechat = in.readString();
		online_pay = in.readString();
		orderNum = in.readString();
		// config becomes an ArrayList<String> and tag a List<String>; both come from
		// writeStringList.
		config = in.createStringArrayList();
		tag = in.createStringArrayList();
		priceDetail = in.createTypedArrayList(NetBarPrice.CREATOR);
		comment = in.createTypedArrayList(Comment.CREATOR);
		message = in.createTypedArrayList(Comment.CREATOR);
		privilege = in.createTypedArrayList(Special.CREATOR);
		claim = in.readString();
		all_heroes_skin = in.readString();
		liberty = in.readString();
		barchartered = in.readString();
		ownerName = in.readString();
		businessLicense = in.readString();
	}

	public static final Creator<NetBar> CREATOR = new Creator<NetBar>() {
		@Override
		public NetBar createFromParcel(Parcel in) {
			return new NetBar(in);
		}

		@Override
		public NetBar[] newArray(int size) {
			return new NetBar[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Builds a brace-wrapped name=value debug string from id through config. address, online_pay
	 * and every field after config are left out of it.
	 */
	@Override
	public String toString() {
		return "{" + "id=" + id + ", name='" + name + '\'' + ", logoUrl='"
				+ logoUrl + '\'' + ", logoUrl_s='" + logoUrl_s + '\''
				+ ", score='" + score + '\'' + ", location='" + location
				+ '\'' + ", province='" + province + '\'' + ", city='" + city
				+ '\'' + ", district='" + district + '\'' + ", street='"
				+ street + '\'' + ", isTop=" + isTop + ", isHighlight="
				+ isHighlight + ", brand='" + brand + '\'' + ", os='" + os
				+ '\'' + ", cpu='" + cpu + '\'' + ", memory='" + memory + '\''
				+ ", graphics='" + graphics + '\'' + ", display='" + display
				+ '\'' + ", price='" + price + '\'' + ", specials=" + specials
				+ ", picUrls=" + picUrls + ", picUrls_s=" + picUrls_s
				+ ", tel='" + tel + '\'' + ", isCollect=" + isCollect
				+ ", distance='" + distance + '\'' + ", lng='" + lng + '\''
				+ ", lat='" + lat + '\'' + ", isNew=" + isNew
				+ ", auditStatus=" + auditStatus + ", wifi='" + wifi + '\''
				+ ", payWechat='" + payWechat + '\'' + ", orderNum='"
				+ orderNum + '\'' + ", config=" + config + '}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Bean's fields go first. Each following write pairs one-to-one with a read in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(logoUrl);
		dest.writeString(logoUrl_s);
		dest.writeString(score);
		dest.writeString(address);
		dest.writeString(location);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(street);
		dest.writeInt(isTop);
		dest.writeInt(isHighlight);
		dest.writeString(brand);
		dest.writeString(os);
		dest.writeString(cpu);
		dest.writeString(memory);
		dest.writeString(graphics);
		dest.writeString(display);
		dest.writeString(price);
		dest.writeTypedList(specials);
		dest.writeTypedList(picUrls);
		dest.writeTypedList(picUrls_s);
		dest.writeString(tel);
		dest.writeInt(isCollect);
		dest.writeString(distance);
		dest.writeString(lng);
		dest.writeString(lat);
		dest.writeInt(isNew);
		dest.writeInt(auditStatus);
		dest.writeString(wifi);
		dest.writeString(payWechat);
		dest.writeString(online_pay);
		dest.writeString(orderNum);
		dest.writeStringList(config);
		dest.writeStringList(tag);
		dest.writeTypedList(priceDetail);
		dest.writeTypedList(comment);
		dest.writeTypedList(message);
		dest.writeTypedList(privilege);
		dest.writeString(claim);
		dest.writeString(all_heroes_skin);
		dest.writeString(liberty);
		dest.writeString(barchartered);
		dest.writeString(ownerName);
		dest.writeString(businessLicense);
	}
}
