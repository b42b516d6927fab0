package cn.pelderix.meetoftuhao.bean;

public class AcceptPeople {
}
