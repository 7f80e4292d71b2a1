/*
 * Maps an app account to the t_account table through the com.syderel Table, Id and Column
 * annotations, each annotated field tied to the column named in its annotation. It holds a login
 * identity and password, a license status, a network status, two server endpoints and one pair of
 * server credentials, all as strings. The getters and setters do no checking or conversion.
 */
package com.alnevan.gogoFit.db.modle;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

/**
 * APP注册登陆User信息，存储进数据库时使用
 * 
 */
@Table(name="t_account")
public class Account {

	/**
	 * Primary key mapped to the _id column; as an int it reads 0 until set.
	 */
	@Id
	@Column(name="_id")
	private int id;
	/**
	 * The column declares length 6, but setAccount_id does not check the length of what it stores.
	 */
	@Column(length=6,name="account_id")
	private String account_id;	//注册邮箱或者手机号
	@Column(name="username")
	private String username;
	@Column(name="password")
	private String password;	//注册密码
	/**
	 * license_status here and net_status below both declare a column length of 1, a
	 * single-character status.
	 */
	@Column(length=1,name="license_status")
	private String license_status;
	@Column(name="server1_domain")
	private String server1_domain;
	/**
	 * Ports are kept as strings with declared length 6, not as numbers, and no setter checks that
	 * they hold digits.
	 */
	@Column(length=6,name="server1_port")
	private String server1_port;
	@Column(name="server2_domain")
	private String server2_domain;
	@Column(length=6,name="server2_port")
	private String server2_port;
	@Column(name="server_username")
	private String server_username;
	@Column(name="server_password")
	private String server_password;
	@Column(length=1,name="net_status")
	private String net_status;
	/**
	 * Public and without a Column annotation, unlike every other field in this class.
	 */
	public String macStr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLicense_status() {
		return license_status;
	}

	public void setLicense_status(String license_status) {
		this.license_status = license_status;
	}

	public String getServer1_domain() {
		return server1_domain;
	}

	public void setServer1_domain(String server1_domain) {
		this.server1_domain = server1_domain;
	}

	public String getServer1_port() {
		return server1_port;
	}

	public void setServer1_port(String server1_port) {
		this.server1_port = server1_port;
	}

	public String getServer2_domain() {
		return server2_domain;
	}

	public void setServer2_domain(String server2_domain) {
		this.server2_domain = server2_domain;
	}

	public String getServer2_port() {
		return server2_port;
	}

	public void setServer2_port(String server1_port) {
		this.server2_port = server1_port;
	}

	public String getServer_username() {
		return server_username;
	}

	public void setServer_username(String server_username) {
		this.server_username = server_username;
	}

	public String getServer_password() {
		return server_password;
	}

	public void setServer_password(String server_password) {
		this.server_password = server_password;
	}

	public String getNet_status() {
		return net_status;
	}

	public void setNet_status(String net_status) {
		this.net_status = net_status;
	}

}
