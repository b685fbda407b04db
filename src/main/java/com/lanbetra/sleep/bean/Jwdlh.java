/*
 * Plain holder with public fields and matching getters and setters: an int id, two strings, two
 * long values and eight spare strings. It carries no database annotations and no logic, so reading
 * or writing a field directly has the same effect as using its accessor.
 */
package com.lanbetra.sleep.bean;

public class Jwdlh {
	/**
	 * Until assigned, the numeric fields hold Java's default 0 and the string fields hold null.
	 */
	public int _id;
	public String code;
	public String tid;
	/**
	 * Both long fields are stored exactly as given; nothing here checks their range or how they
	 * relate to each other.
	 */
	public long sqsj;
	public long sqqx;
	public String r_01;
	public String r_02;
	public String r_03;
	public String r_04;
	public String r_05;
	public String r_06;
	public String r_07;
	public String r_08;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public long getSqsj() {
		return sqsj;
	}

	public void setSqsj(long sqsj) {
		this.sqsj = sqsj;
	}

	public long getSqqx() {
		return sqqx;
	}

	public void setSqqx(long sqqx) {
		this.sqqx = sqqx;
	}

	public String getR_01() {
		return r_01;
	}

	public void setR_01(String r_01) {
		this.r_01 = r_01;
	}

	public String getR_02() {
		return r_02;
	}

	public void setR_02(String r_02) {
		this.r_02 = r_02;
	}

	public String getR_03() {
		return r_03;
	}

	public void setR_03(String r_03) {
		this.r_03 = r_03;
	}

	public String getR_04() {
		return r_04;
	}

	public void setR_04(String r_04) {
		this.r_04 = r_04;
	}

	public String getR_05() {
		return r_05;
	}

	public void setR_05(String r_05) {
		this.r_05 = r_05;
	}

	public String getR_06() {
		return r_06;
	}

	public void setR_06(String r_06) {
		this.r_06 = r_06;
	}

	public String getR_07() {
		return r_07;
	}

	public void setR_07(String r_07) {
		this.r_07 = r_07;
	}

	public String getR_08() {
		return r_08;
	}

	public void setR_08(String r_08) {
		this.r_08 = r_08;
	}

}
