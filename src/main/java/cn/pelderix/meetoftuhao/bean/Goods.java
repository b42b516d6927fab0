/*
 * Describes one purchasable item with many price figures, counts, flags and display fields, and
 * lets some of them be read under more than one name. Most accessors are plain field reads or
 * writes, but several getters are aliases over a shared field (image, title, description, detail,
 * category id), and price and discount each have a boxed and a primitive setter that store into
 * one boxed field. No method computes or checks a value, so prices, stock and limits hold whatever
 * the caller set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {

	private static final long serialVersionUID = 3080987654440602060L;
	private double altPrice;
	/**
	 * Boxed, so getCategory and getCategoryId return null when unset, and unboxing that result to
	 * int throws NullPointerException.
	 */
	private Integer category;
	private double coinPrice;
	private int count;
	private int currencyType;
	private int days;
	private String desc;
	private Double discount;
	private int duration;
	private double fcoinPrice;
	private int forMan;
	private int forWoman;
	private long goodsId;
	private String icon;
	private Long id;
	private String imageUrl;
	private int level;
	private int limit;
	private int limitCount;
	private String name;
	private double originalPrice;
	private double otherPrice;
	private User owner;
	private int points;
	private Double price;
	private int priceType;
	private int purchaseLimit;
	private int quantity;
	private int sales;
	private double secondaryPrice;
	private int showState;
	private int soldCount;
	private int sort;
	private int sortOrder;
	private double starPrice;
	private int state;
	private int status;
	private int stock;
	private Integer tagType;
	private Integer type;
	private int typeId;
	private long userId;
	private long value;

	public double getAltPrice() {
		return altPrice;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public double getCoinPrice() {
		return coinPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCurrencyType(int currencyType) {
		this.currencyType = currencyType;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * A literal null resolves to this Double overload; a primitive argument such as 0.8 picks the
	 * double overload below, which boxes it into the same field.
	 */
	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public double getFcoinPrice() {
		return fcoinPrice;
	}

	public int getForMan() {
		return forMan;
	}

	public int getForWoman() {
		return forWoman;
	}

	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getOtherPrice() {
		return otherPrice;
	}

	public void setOwner(User owner) {
		this.owner = owner;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * Primitive overload: setPrice(9.9) boxes the value to a Double, so getPrice then returns 9.9
	 * and never null after this call.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPurchaseLimit(int purchaseLimit) {
		this.purchaseLimit = purchaseLimit;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setSales(int sales) {
		this.sales = sales;
	}

	public double getSecondaryPrice() {
		return secondaryPrice;
	}

	public int getShowState() {
		return showState;
	}

	public void setShowState(int showState) {
		this.showState = showState;
	}

	public void setSoldCount(int soldCount) {
		this.soldCount = soldCount;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public double getStarPrice() {
		return starPrice;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public Integer getTagType() {
		return tagType;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * Alias of getImageUrl; both read imageUrl, so a value set through setImageUrl appears under
	 * either name.
	 */
	public String getImage() {
		return imageUrl;
	}

	/**
	 * getDescription and getDetail both return desc, the value written by setDesc.
	 */
	public String getDescription() {
		return desc;
	}

	public String getDetail() {
		return desc;
	}

	/**
	 * Same value as getName.
	 */
	public String getTitle() {
		return name;
	}

	public Integer getCategoryId() {
		return category;
	}

	/**
	 * Writes the same icon field as setIcon, so whichever of the two runs last wins.
	 */
	public void setIconUrl(String icon) {
		this.icon = icon;
	}

	/**
	 * Public and not transient, so it is written along with the other fields when the object is
	 * serialized, and any code holding the object can change it directly.
	 */
	public boolean selected;
}
