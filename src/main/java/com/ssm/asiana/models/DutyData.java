/*
 * A plain holder of one item's text fields, filled by setters and read by getters with no checks;
 * the prices stay Strings exactly as given.
 */
package com.ssm.asiana.models;

/**
 * One duty free item: name, prices in USD and KRW, image and the page with its details.
 */
public class DutyData {
	private String name;
	private String priceUsd;
	private String priceKrw;
	private String imageUrl;
	private String infoUrl;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getPriceUsd() { return priceUsd; }
	public void setPriceUsd(String priceUsd) { this.priceUsd = priceUsd; }

	public String getPriceKrw() { return priceKrw; }
	public void setPriceKrw(String priceKrw) { this.priceKrw = priceKrw; }

	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

	public String getInfoUrl() { return infoUrl; }
	public void setInfoUrl(String infoUrl) { this.infoUrl = infoUrl; }

	@Override
	public String toString() {
		// Names every field, including null ones, for log output.
		return "DutyData [name=" + name + ", priceUsd=" + priceUsd + ", priceKrw=" + priceKrw + ", imageUrl=" + imageUrl
				+ ", infoUrl=" + infoUrl + "]";
	}
}
