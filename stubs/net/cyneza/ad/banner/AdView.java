package net.cyneza.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import net.cyneza.ad.banner.util.ProductInfo;

/**
 * Stand-in for the banner-ad SDK's ad view, which serves no ads here: a plain solid banner that
 * answers a request with a switched ad when AdBannerManager.init gave a product id, and with a
 * failure when not.
 */
public class AdView extends RelativeLayout {

	private IAdViewNotifier listener;

	public AdView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (320 * density));
		setMinimumHeight((int) (50 * density));
		setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
	}

	public void setAdViewListener(IAdViewNotifier listener) {
		this.listener = listener;
	}

	public void requestAd() {
		if (TextUtils.isEmpty(ProductInfo.getInstance().productId)) {
			listener.onFailedAdCb("no product id");
		} else {
			listener.onSwitchAdCb(this);
		}
	}
}
