package net.cyneza.ad.banner;

/**
 * Callbacks of an AdView.
 */
public interface IAdViewNotifier {

	public void onClickedAdCb(AdView view);

	/**
	 * Failures carry only an error text and no view.
	 */
	public void onFailedAdCb(String error);

	public void onSwitchAdCb(AdView view);
}
