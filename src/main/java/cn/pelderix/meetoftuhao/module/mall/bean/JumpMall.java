package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

/**
 * A pending jump into the mall: which list to open and its parameter.
 */
public class JumpMall implements Serializable {

	private static final long serialVersionUID = 6211592938417470263L;
	public int type;
	public long param;
}
