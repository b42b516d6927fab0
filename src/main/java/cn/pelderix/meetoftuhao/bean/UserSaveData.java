package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

/**
 * The logged-in user and its configuration, kept in the cache between runs.
 */
public class UserSaveData implements Serializable {

	private static final long serialVersionUID = -2190385610427340377L;
	public User user;
	public UserDataConfig config;
}
