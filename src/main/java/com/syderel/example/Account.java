/*
 * Account record mapped by annotations to the t_account table. It has an integer _id key, account
 * credentials, a license status, two server domain and port pairs with their own credentials, and
 * a network status, with every field except the id held as a string. Getters and setters only copy
 * fields, and macStr carries no @Column annotation.
 */
package com.syderel.example;

import com.syderel.annotation.Column;
import com.syderel.annotation.Id;
import com.syderel.annotation.Table;

/**
 * 用户账户类
 */
@Table(name = "t_account")
public class Account {

	@Id
	@Column(name = "_id")
	private int id;
	/**
	 * The declared length of 6 lives only in the annotation; the setter accepts any string.
	 */
	@Column(name = "account_id", length = 6)
	private String account_id;
	@Column(name = "username")
	private String username;
	@Column(name = "password")
	private String password;
	/**
	 * Status fields are declared as one-character columns, and net_status is declared the same
	 * way.
	 */
	@Column(name = "license_status", length = 1)
	private String license_status;
	@Column(name = "server1_domain")
	private String server1_domain;
	/**
	 * Ports are kept as text with a declared length of 6, not as numbers, so callers parse them
	 * when they need an integer.
	 */
	@Column(name = "server1_port", length = 6)
	
	private String server1_port;
	@Column(name = "server2_domain")
	private String server2_domain;
	@Column(name = "server2_port", length = 6)
	private String server2_port;
	@Column(name = "server_username")
	private String server_username;
	@Column(name = "server_password")
	private String server_password;
	@Column(name = "net_status", length = 1)
	private String net_status;

	/**
	 * Public and set directly, with no getter or setter.
	 */
	public String macStr;// 非数据表字段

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
