/*
 * Turns three kinds of navigation input into Navigable targets: web URLs, layout template targets
 * and push notification messages. parseUrl lowercases the URL and accepts only the main, alternate
 * or backup host or their subdomains. It rejects ref paths other than the 7107 one, then tries a
 * chain of hard-coded path patterns, then a second chain of ApiPaths patterns, and the first match
 * wins. parseLayoutTemplate switches on the template's LayoutType and feeds Custom and Search
 * links back through parseUrl, falling back to a web page. parseNotifyMessage switches on
 * NotifyType and reads ids or comma-separated parameters from CustomField1. Many branches pick a
 * web fragment or a native target by the page config's isNativePage flag.
 */
package com.torlanix.navigation;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.torlanix.AppConfig;
import com.torlanix.TorlaNixApp;
import com.torlanix.R;
import com.torlanix.ServerConfig;
import com.torlanix.activity.ActivityDetailActivity;
import com.torlanix.analytics.AnalyticsTracker;
import com.torlanix.category.CategoryFilter;
import com.torlanix.category.CategoryFilterFactory;
import com.torlanix.category.CategorySort;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTargetInfo;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.type.LayoutType;
import com.torlanix.data.type.NotifyType;
import com.torlanix.data.type.ShopCategory;
import com.torlanix.infomodule.detail.ArticleDetailFactory;
import com.torlanix.memberzone.VipProfileFragment;
import com.torlanix.memberzone.v2.cache2.MemberZoneFragmentV2;
import com.torlanix.module.base.PageType;
import com.torlanix.module.base.error.ErrorReporter;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.navigation.Navigable;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.util.StringUtils;
import com.torlanix.module.hotsale.HotSaleWeeklyFragment;
import com.torlanix.notify.NotifyMessageType;
import com.torlanix.o2oshop.location.LocationRepository;
import com.torlanix.rewardpoint.RewardPointFragment;
import com.torlanix.router.ActivityRouter;
import com.torlanix.routing.ContentTarget;
import com.torlanix.util.CodeUtils;
import com.torlanix.util.DateTimeFormatter;
import com.torlanix.util.EnumHelper;
import com.torlanix.util.NavTargetFactory;
import com.torlanix.util.UrlParamHelper;
import com.torlanix.web.CustomerServiceFragment;
import com.torlanix.web.InvoiceFragment;
import com.torlanix.web.InvoiceV2Fragment;
import com.torlanix.web.QuestionInsertFragment;
import com.torlanix.web.TradesOrderDetailFragment;
import com.torlanix.web.TradesOrderDetailV2Fragment;
import com.torlanix.web.TradesOrderListFragment;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields, so every result depends only on the arguments and on the static configuration
 * read during the call.
 */
public class NaviInfoClassifier implements ContentTarget {

	/**
	 * Compiles the pattern on each call and uses find(), so the first match anywhere in the input
	 * counts, not a whole-string match. The chosen group must hold only digits because it goes to
	 * Integer.valueOf. Example: "/(\\d+)/{0,1}" with group 1 on "/coupon/detail/42/" gives 42, and
	 * on "/coupon/list" gives the -999 sentinel.
	 */
	private static int extractId(String pattern, int group, String input) {

		Pattern p = Pattern.compile(pattern);

		Matcher match = p.matcher(input);

		int id;
		if (match.find()) {
			Log.d("NyNaviInfoClassifier", "id: " + Integer.valueOf(match.group(group)));
			id = Integer.valueOf(match.group(group));
		} else {
			// A \d+ group can never carry a minus sign, so -999 cannot collide with an id parsed
			// from a path; isValidId tests for exactly this value.
			id = -999;
		}

		return id;
	}

	private static boolean isValidId(int id) {
		return id != -999;
	}

	/**
	 * Check uri host is the main host domain or one of its subdomains.
	 */
	private boolean isMainHost(URI uri) {
		return matchesHost(uri.getHost(), ServerConfig.getMainHost());
	}

	/**
	 * Check uri host is the alternate host domain or one of its subdomains.
	 */
	private boolean isAltHost(URI uri) {
		return AppConfig.hasAltHost() && matchesHost(uri.getHost(), AppConfig.getAltHost());
	}

	/**
	 * Check uri host is the backup host domain or one of its subdomains.
	 */
	private boolean isBackupHost(URI uri) {
		return matchesHost(uri.getHost(), ServerConfig.getBackupHost());
	}

	/**
	 * Case-insensitive host comparison that accepts an exact match or any subdomain. Example: with
	 * expected "example.com", "shop.example.com" and "EXAMPLE.com" match but "myexample.com" does
	 * not. A null host (relative URL), a null expected value or an empty expected value gives
	 * false.
	 */
	private static boolean matchesHost(String host, String expected) {
		if (host == null || expected == null || expected.isEmpty()) {
			return false;
		}
		String lowerHost = host.toLowerCase();
		String lowerExpected = expected.toLowerCase();
		// The leading "." in the suffix test keeps a host that merely ends with the same letters
		// from counting as a subdomain.
		return lowerHost.equals(lowerExpected) || lowerHost.endsWith("." + lowerExpected);
	}

	/**
	 * Matching is done on the lower-cased url; the original url is kept for case-sensitive parts.
	 */
	@Override
	public Navigable parseUrl(String spec) {
		// Only the trailing default-ref branch assigns page; every other success returns at once,
		// and any unmatched path ends with null.
		Navigable page = null;

		Log.d("NyNaviInfoClassifier", "parse " + spec);

		URI uri;
		// All pattern matching runs on this lowercased copy. The untouched spec is kept for the
		// custom sale page link, where case matters, and for the URL handed to the question insert
		// fragment.
		String lowerSpec = spec;
		if (spec != null) {
			lowerSpec = spec.toLowerCase();
		}
		try {
			// URI.create throws IllegalArgumentException on a syntax error; such a URL yields null
			// rather than a target.
			uri = URI.create(lowerSpec);
		} catch (IllegalArgumentException e) {
			// has illegal characters
			return page;
		}

		// A relative URL has a null host and is refused here. This is why parseLayoutTemplate
		// prefixes relative links with the backup host before calling this method.
		if (uri == null || uri.getPath() == null || !(this.isMainHost(uri) || this.isAltHost(uri) || this.isBackupHost(uri))) {
			return page;
		}

		String path = uri.getPath();
		Log.d("NyNaviInfoClassifier", "parse path " + path);

		// Example: "/ref/123/x" returns null here, while "/ref/7107/x" passes on and, if nothing
		// more specific matches, ends as shop home at the last branch.
		if (this.isRefPath(path) && !this.isDefaultRefPath(path)) {
			return page;
		}

		/* V2 path */
		if (path.matches("(/v2/official/|/)salepage/index/\\d+/{0,1}")) {
			// Example: "/v2/official/salepage/index/123/" gives 123. "/v2" is not a match because
			// 'v' is not a digit, so the first "/digits" run is the id.
			int salePageId = extractId("/(\\d+)/{0,1}", 1, path);
			if (isValidId(salePageId)) {
				return NavTargetFactory.salePage(salePageId);
			}
		} else if (path.matches("(?i)(/v2/official/|/)salepage/index/([\\d\\S&&[^/]]+)/{0,1}")) {
			URI realUrl = null;
			if (spec != null) {
				// The link is re-read from the original spec because the lowercased path has lost
				// its case. Example: ".../salepage/index/SummerDeal" yields "SummerDeal" from
				// group 2.
				realUrl = URI.create(spec);
			}

			if (null != realUrl) {
				String realPath = realUrl.getPath();
				Pattern p = Pattern.compile("(?i)(/v2/official/|/)salepage/index/([\\d\\S&&[^/]]+)/{0,1}");
				Matcher match = p.matcher(realPath);
				if (match.find()) {
					String customLink = match.group(2);
					return NavTargetFactory.customSalePage(customLink);
				}
			}
		} else if (path.matches("(/v2/official/\\d+/{0,1}|/\\d+/{0,1})")) {
			return NavTargetFactory.shopHome();
		} else if (path.matches("/shop/home/\\d+/{0,1}")) {
			return NavTargetFactory.shopHome();
		} else if (path.matches("/home/salepagecategory/\\d+/{0,1}")) {
			return NavTargetFactory.shopHome();
		} else if (path.matches("(/v2/official/|/shop/)salepagecategory/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				// Category and filter come from the query of the lowercased URL, so their
				// parameter values are matched in lowercase.
				ShopCategory category = UrlParamHelper.getShopCategory(lowerSpec);

				CategoryFilter filter = UrlParamHelper.getCategoryFilter(lowerSpec);

				return NavTargetFactory.salePageCategory(id, PageType.Shop, category, filter);
			}
		} else if (path.matches("(/v2/official/|/)coupon/detail/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.coupon(id, false);
			}
		} else if (path.matches("(/v2/official/|/)coupon/list/{0,1}")) {
			return NavTargetFactory.couponList(0);
		} else if (path.matches("(/v2/official/|/)article/detail/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("article", id, AppConfig.getArticleSetting());
			}
		} else if (path.matches("(/v2/official/|/)video/detail/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("video", id, AppConfig.getVideoSetting());
			}
		} else if (path.matches("(/v2/official/|/)album/detail/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("album", id, AppConfig.getAlbumSetting());
			}
		} else if (path.matches(".*/search")) {
			// Matches any path ending in "/search". The q parameter is read from the lowercased
			// URL, so the search word reaches the search target in lowercase.
			String searchWord = Uri.parse(lowerSpec).getQueryParameter("q");

			ShopCategory shopCategory = UrlParamHelper.getShopCategory(lowerSpec);

			CategorySort categorySort = UrlParamHelper.getCategorySort(lowerSpec);

			return NavTargetFactory.search(searchWord, -1, PageType.Shop, shopCategory, categorySort,
					7107);
		} else if (path.matches("(/v2/official/|/)ecoupon/list/{0,1}")) {
			return Navigator.couponList();
		} else if (path.matches("(/v2/official/|/)ecoupon/detail/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return Navigator.couponDetail(id, "arg_from_other");
			}
		} else if (path.matches("(/v2/official/|/)ecoupon/myecoupon/{0,1}")) {
			return Navigator.myCoupon();
		} else if (path.matches("/hotsaleranking/\\w+/{0,1}")) {
			return NavTargetFactory.hotSale();
		} else if (path.startsWith("/shop/hotsaleranking/")) {
			return NavTargetFactory.hotSale();
		} else if (path.matches("(/v2/|/)promotion/detail/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.promotion(id, false);
			}
		} else if (path.matches("/shop/storelist/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.locationList(id);
			}
		} else if (path.matches("(/v2/official/{0,1}|/{0,1})")) {
			return NavTargetFactory.shopHome();
		} else if (path.matches("/shop/articledetail/\\d+/\\d+/{0,1}")) {
			// Two numeric segments; group 2 takes the second. Example: "/shop/articledetail/5/42"
			// gives article 42.
			int id = extractId("/(\\d+)/(\\d+)/{0,1}", 2, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("article", id, AppConfig.getArticleSetting());
			}
		} else if (path.matches("/shop/videodetail/\\d+/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/(\\d+)/{0,1}", 2, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("video", id, AppConfig.getVideoSetting());
			}
		} else if (path.matches("/shop/albumdetail/\\d+/\\d+/{0,1}")) {
			int id = extractId("/(\\d+)/(\\d+)/{0,1}", 2, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("album", id, AppConfig.getAlbumSetting());
			}
		} else if (path.matches("/v2/shop/infomodulelist")) {
			// The list kind comes from the text after "#". Without "#", indexOf gives -1, so the
			// whole URL is taken. That matches none of the three list paths, and control falls to
			// the ApiPaths chain.
			String infoPath = uri.toString()
					.substring(uri.toString().indexOf("#") + 1);

			if (infoPath.matches("/articlelist/{0,1}")) {
				return NavTargetFactory.infoModuleList(LayoutType.Article, AppConfig.getArticleSetting());
			} else if (infoPath.matches("/albumlist/{0,1}")) {
				return NavTargetFactory.infoModuleList(LayoutType.Album, AppConfig.getAlbumSetting());
			} else if (infoPath.matches("/videolist/{0,1}")) {
				return NavTargetFactory.infoModuleList(LayoutType.Video, AppConfig.getVideoSetting());
			}
		} else if (path.matches("/v2/activity/\\d+/{0,1}")) {
			int activityId = extractId("/(\\d+)/{0,1}", 1, path);

			if (isValidId(activityId)) {
				return NavTargetFactory.activity(activityId);
			}
		} else if (path.matches("/tradesorder/tradesorderlist/{0,1}")) {
			// With the native-page flag set, this returns null at once; the ApiPaths chain is not
			// consulted for this path.
			return !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
					NavTargetFactory.fragmentTarget(TradesOrderListFragment.class.getName(), null, false) : null;
		} else if (path.matches("/question/customerservicecenter/{0,1}")) {
			return !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
					NavTargetFactory.fragmentTarget(CustomerServiceFragment.class.getName(), null, false) : null;
		} else if (path.matches("/question/questioninsert/0")) {
			if (!TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
				Bundle args = new Bundle();
				args.putString("com.torlanix.extra.url", spec);
				return NavTargetFactory.fragmentTarget(QuestionInsertFragment.class.getName(), args, false);
			}
			return page;
		} else if (path.matches("/v2/vipmember/profile/{0,1}")) {
			// Unlike the two branches above, the native case here still gives a target: the native
			// VIP profile.
			return !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
					NavTargetFactory.fragmentTarget(VipProfileFragment.class.getName(), null, false)
					: NavTargetFactory.vipMemberProfile();
		} else if (path.matches("/v2/promotion/list/{0,1}")) {
			return NavTargetFactory.promotionList();
		} else if (path.matches("/shop/\\d+/{0,1}")) {
			int shopId = extractId("/(\\d+)/{0,1}", 1, path);
			if (isValidId(shopId)) {
				return NavTargetFactory.shopHome();
			}
		}

		// Second chain: patterns supplied by ApiPaths. Each id pattern here names its segment, so
		// the number right after that segment is used. Example: "/(\\d+)/" on a path
		// ".../salepage/77/" gives 77.
		if (path.matches(ApiPaths.getSalePagePattern())) {
			int salePageId = extractId("/salepage/(\\d+)/{0,1}", 1, path);
			if (isValidId(salePageId)) {
				return NavTargetFactory.salePage(salePageId);
			}
		} else if (path.matches(ApiPaths.getCustomSalePagePattern())) {
			URI realUrl = null;
			if (spec != null) {
				realUrl = URI.create(spec);
			}

			if (null != realUrl) {
				String realPath = realUrl.getPath();
				// Group 2 is read as the link, so the ApiPaths custom pattern must put the link in
				// its second group, as the hard-coded pattern above does.
				Pattern p = Pattern.compile(ApiPaths.getCustomSalePagePattern());
				Matcher match = p.matcher(realPath);
				if (match.find()) {
					String customLink = match.group(2);
					return NavTargetFactory.customSalePage(customLink);
				}
			}
		} else if (path.matches(ApiPaths.getMallCategoryPattern())) {
			int id = extractId("/mallsalepagecategory/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.categoryPage(id, PageType.Mall, null);
			}
		} else if (path.matches(ApiPaths.getShopCategoryPattern())) {
			int id = extractId("/shopsalepagecategory/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.categoryPage(id, PageType.Shop, null);
			}
		} else if (path.matches(ApiPaths.getLocationListPattern())) {
			return NavTargetFactory.locationList(7107);
		} else if (path.matches(ApiPaths.getCouponListPattern())) {
			return NavTargetFactory.couponList(0);
		} else if (path.matches(ApiPaths.getCouponDetailPattern())) {
			int id = extractId("/coupon/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.coupon(id, false);
			}
		} else if (path.matches(ApiPaths.getArticlePattern())) {
			int id = extractId("/article/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("article", id, AppConfig.getArticleSetting());
			}
		} else if (path.matches(ApiPaths.getVideoPattern())) {
			int id = extractId("/video/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("video", id, AppConfig.getVideoSetting());
			}
		} else if (path.matches(ApiPaths.getAlbumPattern())) {
			int id = extractId("/album/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.infoModuleDetail("album", id, AppConfig.getAlbumSetting());
			}
		} else if (path.matches(ApiPaths.getECouponDetailPattern())) {
			int id = extractId("/ecoupon/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return Navigator.couponDetail(id, "arg_from_other");
			}
		} else if (path.matches(ApiPaths.getECouponListPattern())) {
			return Navigator.couponList();
		} else if (path.matches(ApiPaths.getMyECouponPattern())) {
			return Navigator.myCoupon();
		} else if (path.matches(ApiPaths.getHotSaleRankingPattern())) {
			return NavTargetFactory.hotSale();
		} else if (path.matches(ApiPaths.getHotSalePattern())) {
			return NavTargetFactory.hotSale();
		} else if (path.matches(ApiPaths.getArticleListPattern())) {
			return NavTargetFactory.infoModuleList(LayoutType.Article, AppConfig.getArticleSetting());
		} else if (path.matches(ApiPaths.getVideoListPattern())) {
			return NavTargetFactory.infoModuleList(LayoutType.Video, AppConfig.getVideoSetting());
		} else if (path.matches(ApiPaths.getAlbumListPattern())) {
			return NavTargetFactory.infoModuleList(LayoutType.Album, AppConfig.getAlbumSetting());
		} else if (path.matches(ApiPaths.getPromotionPattern())) {
			int id = extractId("/promotion/(\\d+)/{0,1}", 1, path);

			if (isValidId(id)) {
				return NavTargetFactory.promotion(id, false);
			}
		} else if (path.matches(ApiPaths.getLocationListAltPattern())) {
			return NavTargetFactory.locationList(7107);
		} else if (path.matches(ApiPaths.getHotSaleListPattern())) {
			return NavTargetFactory.hotSale();
		} else if (path.matches(ApiPaths.getArticleListAltPattern())) {
			return NavTargetFactory.infoModuleList(LayoutType.Article, AppConfig.getArticleSetting());
		} else if (path.matches(ApiPaths.getVideoListAltPattern())) {
			return NavTargetFactory.infoModuleList(LayoutType.Video, AppConfig.getVideoSetting());
		} else if (path.matches(ApiPaths.getAlbumListAltPattern())) {
			return NavTargetFactory.infoModuleList(LayoutType.Album, AppConfig.getAlbumSetting());
		} else if (path.matches(ApiPaths.getActivityPattern())) {
			int id = extractId("/activity/(\\d+)/{0,1}", 1, path);
			if (isValidId(id)) {
				return NavTargetFactory.activity(id);
			}
		} else if (path.matches(ApiPaths.getTradesOrderListPattern())) {
			// In this chain the native flag selects a native target instead of returning null as
			// the first chain does.
			return !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
					NavTargetFactory.fragmentTarget(TradesOrderListFragment.class.getName(), null, false) :
					NavTargetFactory.tradesOrderList();
		} else if (path.matches(ApiPaths.getCustomerServicePattern())) {
			return !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
					NavTargetFactory.fragmentTarget(CustomerServiceFragment.class.getName(), null, false) :
					NavTargetFactory.customerService();
		} else if (path.matches(ApiPaths.getLocationRewardPointPattern())) {
			// The analytics event is sent as soon as a valid id is found, before the native check,
			// so either kind of target records it.
			int activityId = extractId("/locationrewardpoint/(\\d+)/{0,1}", 1, path);

			if (isValidId(activityId)) {
				// Tracking sms link.
				AnalyticsTracker.sendEvent(
						TorlaNixApp.getAppContext().getString(R.string.ga_category_reward_point),
						TorlaNixApp.getAppContext().getString(R.string.ga_action_message_press),
						TorlaNixApp.getAppContext().getString(R.string.ga_label_receive_sms_link));

				if (!TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
					Bundle args = new Bundle();
					args.putInt("rewardpoint.activity.id", activityId);
					return NavTargetFactory.fragmentTarget(RewardPointFragment.class.getName(), args, false);
				}

				return NavTargetFactory.rewardPoint(0, activityId);
			}
		} else if (path.matches(ApiPaths.getPromotionListPattern())) {
			return NavTargetFactory.promotionList();
		} else if (path.equals(ApiPaths.getShopHomePath()) || (ApiPaths.getShopHomePath() + "/").equals(path)) {
			return NavTargetFactory.shopHome();
		} else if (this.isDefaultRefPath(path)) {
			page = NavTargetFactory.shopHome();
		}

		return page;
	}

	@Override
	public Navigable parseLayoutTemplate(LayoutTemplateData templateData, int viewId) {
		// NumberFormatException from a non-numeric TargetId extends IllegalArgumentException; it
		// is listed first so it gets its own log line. Either failure makes the method return
		// null.
		try {
			// A type name that maps to no LayoutType gives null instead of a target.
			LayoutType type = EnumHelper.fromName(templateData.TargetInfo.TargetType, LayoutType.values());
			if (type == null) {
				return null;
			}
			switch (type) {

				case Shop:
					return NavTargetFactory.shopHome();

				case Article:
					int articleId = Integer.parseInt(templateData.TargetInfo.TargetId);
					return this.toFragmentRouteWithBackStack(ArticleDetailFactory.newInstance("article", articleId, AppConfig.getArticleSetting()));

				case ECouponList:
					return Navigator.couponList();

				case ECoupon:
					int ecouponId = Integer.parseInt(templateData.TargetInfo.TargetId);
					return Navigator.couponDetail(ecouponId, "arg_from_other");

				case Coupon:
					int couponId = Integer.parseInt(templateData.TargetInfo.TargetId);
					// The coupon module's detail screen, as for coupon links and notifications.
					return NavTargetFactory.coupon(couponId, false);

				// With a Link, the target is resolved from that URL. Without one, a custom layout
				// is opened for the given viewId.
				case Custom:
					// check if is ref link
					if (templateData.Link != null) {
						URI uri;
						try {
							uri = URI.create(templateData.Link);
						} catch (IllegalArgumentException e) {
							// has illegal characters
							uri = null;
						}
						if (uri != null && uri.getHost() == null) {
							templateData.Link = "http://" + ServerConfig.getBackupHost() + templateData.Link;
						}
						if (uri != null && uri.getHost() != null) {
							String refUrlPattern = "http://(" + ServerConfig.getMainHost() + "|" + AppConfig.getAltHost() + "|" + ServerConfig
									.getBackupHost() + ")/ref/(\\d+)(/{0,1}|/.*)";
							if (templateData.Link.matches(refUrlPattern)) {
								Pattern p = Pattern.compile(refUrlPattern);
								Matcher m = p.matcher(templateData.Link);
								while (m.find()) {
									String storeId = m.group(2);
									// The 7107 store id does not return here; the link goes on to
									// parseUrl and is matched like any other URL.
									if (!storeId.equals(String.valueOf(7107))) {
										return NavTargetFactory.shopHome();
									}
								}
							}
						}

						// A null result (unknown host or unmatched path) falls back to opening the
						// link as a web page.
						Navigable navigable = this.parseUrl(templateData.Link);

						if (navigable == null) {
							navigable = NavTargetFactory.webPage(templateData.Link);
						}

						return navigable;
					} else {
						return NavTargetFactory.customLayout(viewId);
					}
				case LocationList:
					int storeId = Integer.parseInt(templateData.TargetInfo.TargetId);
					return this.toFragmentRouteWithBackStack(LocationRepository.newInstance(storeId));

				// Same relative-link prefixing as Custom but with no ref check. A null Link breaks
				// out of the switch, and the method returns null.
				case Search:
					if (templateData.Link != null) {
						URI uri;
						try {
							uri = URI.create(templateData.Link);
						} catch (IllegalArgumentException e) {
							// has illegal characters
							uri = null;
						}
						if (uri != null && uri.getHost() == null) {
							templateData.Link = "http://" + ServerConfig.getBackupHost() + templateData.Link;
						}
						Navigable navigable = this.parseUrl(templateData.Link);

						if (navigable == null) {
							navigable = NavTargetFactory.webPage(templateData.Link);
						}

						return navigable;
					}
					break;

				case SalePage:
					int salePageId = Integer.parseInt(templateData.TargetInfo.TargetId);
					return NavTargetFactory.salePage(salePageId);

				case SalePageCategory:
					int categoryId = Integer.parseInt(templateData.TargetInfo.TargetId);
					// Both values are decoded from single characters of TargetProperty; see
					// parseShopCategory and parseCategoryType.
					ShopCategory shopCategory = this.parseShopCategory(templateData.TargetInfo);
					CategoryFilter config = this.parseCategoryType(templateData.TargetInfo);
					// This case uses PageType.Mall, while ShopSalePageCategory below builds the
					// same fragment with PageType.Shop.
					return this
							.toFragmentRouteWithBackStack(
									CategoryFilterFactory.newInstance(categoryId, PageType.Mall, shopCategory, config));

				case ShopSalePageCategory:
					int shopCategoryId = Integer.parseInt(templateData.TargetInfo.TargetId);
					ShopCategory shopSortCategory = this.parseShopCategory(templateData.TargetInfo);
					CategoryFilter shopConfig = this.parseCategoryType(templateData.TargetInfo);
					return this.toFragmentRouteWithBackStack(
							CategoryFilterFactory.newInstance(shopCategoryId, PageType.Shop, shopSortCategory, shopConfig));

				case Video:
					int videoId = Integer.parseInt(templateData.TargetInfo.TargetId);
					return this.toFragmentRouteWithBackStack(ArticleDetailFactory.newInstance("video", videoId, AppConfig.getVideoSetting()));

				case Album:
					int albumId = Integer.parseInt(templateData.TargetInfo.TargetId);
					return this.toFragmentRouteWithBackStack(ArticleDetailFactory.newInstance("album", albumId, AppConfig.getAlbumSetting()));

				case Promotion:
					int promoId = Integer.valueOf(templateData.TargetInfo.TargetId);
					return NavTargetFactory.promotion(promoId, false);

				case PromotionList:
					return NavTargetFactory.promotionList();

				// The numeric target id is handed to ActivityDetailActivity under the "activityId"
				// extra. A non-numeric id throws and is caught below.
				case Activity: {
					Bundle args = new Bundle();
					args.putInt("activityId", Integer.parseInt(templateData.TargetInfo.TargetId));
					return ActivityRouter.create()
							.setActivity(ActivityDetailActivity.class)
							.setExtras(args);
				}
				case HotSaleWeekly:
					return this.toFragmentRouteWithBackStack(new HotSaleWeeklyFragment());
			}
		} catch (NumberFormatException nfe) {
			DateTimeFormatter.log("unknown type? " + nfe.getMessage());
		} catch (IllegalArgumentException ilex) {
			DateTimeFormatter.log("unknown type? " + ilex.getMessage());
		}
		return null;
	}

	@Override
	public Navigable parseNotifyMessage(NotifyMessage notifyMessage) {
		// Each case assigns route as its last step, so a case that throws leaves route null. The
		// exception is reported, and null is returned.
		Navigable route = null;

		try {
			// A null message or a null target type yields null before any logging.
			if (notifyMessage == null || notifyMessage.TargetType == null) {
				return null;
			}

			Log.d("TorlaNix", "TargetType:" + notifyMessage.TargetType + ", field:" + notifyMessage.CustomField1);

			NotifyType type = EnumHelper.fromName(notifyMessage.TargetType, NotifyType.values());

			if (type == null) {
				return null;
			}

			String customField1 = notifyMessage.CustomField1;
			String customField2 = notifyMessage.CustomField2;
			switch (type) {
				case MallSalePageCategory:
					route = NavTargetFactory.categoryPage(DateTimeFormatter.toInt(customField1), PageType.Mall, null);
					break;

				case SalePage:
					// Takes the first digit run of the trimmed field, so "ab123" gives 123; a
					// field without digits gives no target.
					int salePageId = extractId("(\\d+)", 1, customField1.trim());
					route = isValidId(salePageId) ? NavTargetFactory.salePage(salePageId) : null;
					break;

				case Article:
					route = NavTargetFactory
							.infoModuleDetail(type.name().toLowerCase(), DateTimeFormatter.toInt(customField1), AppConfig.getArticleSetting());
					break;

				case Video:
					route = NavTargetFactory
							.infoModuleDetail(type.name().toLowerCase(), DateTimeFormatter.toInt(customField1), AppConfig.getVideoSetting());
					break;

				case Album:
					route = NavTargetFactory
							.infoModuleDetail(type.name().toLowerCase(), DateTimeFormatter.toInt(customField1), AppConfig.getAlbumSetting());
					break;

				case Coupon: {
					// An empty field yields no target instead of parsing an id.
					if (StringUtils.isEmpty(customField1)) {
						return null;
					}
					int couponId = DateTimeFormatter.toInt(customField1);

					// Only the exact value "taking" passes true to the coupon target; any other
					// value, including null, passes false.
					if (customField2 != null && customField2.equals("taking")) {
						// 使用消息中心方式推播領取 coupon
						route = NavTargetFactory.coupon(couponId, true);
					} else {
						route = NavTargetFactory.coupon(couponId, false);
					}
				}
				break;

				case CouponList:
					route = NavTargetFactory.couponList(0);
					break;

				case ShopHome:
					// ShopHome is the only case that marks its target with
					// setFromNotification(true).
					route = NavTargetFactory.shopHome().setFromNotification(true);
					break;

				case MyCouponList:
					route = NavTargetFactory.couponList(1);
					break;

				case LocationList:
					route = NavTargetFactory.locationList(7107);
					break;

				case Custom:
					// The field is appended to the fixed short-link base to form the web page URL.
					route = NavTargetFactory.webPage("https://goo.gl/" + customField1);
					break;

				case MemberProfile:
					// The native flag chooses the native member zone; otherwise a
					// MemberZoneFragmentV2 opens with an empty Bundle.
					return TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
							NavTargetFactory.memberZone()
							: NavTargetFactory.fragmentTarget(MemberZoneFragmentV2.class.getName(),
									new Bundle(), false);

				case TradesOrderList:
					return !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
							NavTargetFactory.fragmentTarget(TradesOrderListFragment.class.getName(), null, false)
							: NavTargetFactory.tradesOrderList();

				case TradesOrderDetail:
					if (TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
						route = NavTargetFactory.tradesOrderDetail(customField1);
					} else {
						// The field must hold three comma-separated parts: member id, order oid
						// and coupon id. Example: "m1,o2,c3" fills the URL format in that order.
						// With fewer parts, indexing throws, the exception is reported, and null
						// is returned.
						String[] paramArr = customField1.split(",");
						String memberId = paramArr[0];
						String sdmOrderMasterOid = paramArr[1];
						String couponId = paramArr[2];

						Bundle args = new Bundle();
						args.putString("com.torlanix.extra.url",
								String.format(ApiPaths.getTradesOrderDetailUrlFormat(), memberId, sdmOrderMasterOid, couponId));
						route = NavTargetFactory.fragmentTarget(TradesOrderDetailFragment.class.getName(), args, false);
					}
					break;

				case TradesOrderDetailV2:
					if (TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
						route = NavTargetFactory.tradesOrderDetailV2(customField1);
					} else {
						Bundle args = new Bundle();
						args.putString("com.torlanix.extra.url", ApiPaths
								.getTradesOrderDetailV2Url(customField1));
						route = NavTargetFactory.fragmentTarget(TradesOrderDetailV2Fragment.class.getName(), args, false);
					}
					break;

				case Invoice:
					if (TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
						route = NavTargetFactory.invoice(customField1);
					} else {
						// The field must hold five comma-separated parts in this order: token, API
						// key, shop id, order id and card info. They fill the invoice URL format,
						// and missing parts end as a reported exception.
						String[] paramArr = customField1.split(",");
						String c3Token = paramArr[0];
						String apiKey = paramArr[1];
						String shopId = paramArr[2];
						String orderId = paramArr[3];
						String cardInfo = paramArr[4];

						Bundle args = new Bundle();
						args.putString("com.torlanix.extra.url",
								String.format(ApiPaths.getInvoiceUrlFormat(), c3Token, apiKey, shopId, orderId, cardInfo)

						);
						route = NavTargetFactory.fragmentTarget(InvoiceFragment.class.getName(), args, false);
					}
					break;

				case InvoiceV2:
					// The split runs before the native check, so both branches need the field to
					// hold code, API key and shop URL, comma-separated.
					String[] paramArr = customField1.split(",");
					String invoiceCode = paramArr[0];
					String apiKey = paramArr[1];
					String shopUrl = paramArr[2];

					String resultUrl = "";

					// The query key depends on whether the code is a tsCode or a tmCode
					if (CodeUtils.matchesType(invoiceCode, "ts")) {
						resultUrl = String.format("%s?tsCode=%s&source=%s", shopUrl, invoiceCode,
								apiKey);
					} else if (CodeUtils.matchesType(invoiceCode, "tm")) {
						resultUrl = String.format("%s?tmCode=%s&source=%s", shopUrl, invoiceCode,
								apiKey);
					}

					if (TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
						route = NavTargetFactory.invoiceV2(resultUrl);
					} else {
						Bundle args = new Bundle();
						args.putString("com.torlanix.extra.url", ApiPaths.getInvoiceV2Url(resultUrl));
						route = NavTargetFactory.fragmentTarget(InvoiceV2Fragment.class.getName(), args, false);
					}
					break;

				case QuestionList:
					route = !TorlaNixApp.getComponent().getPageConfig().isNativePage() ?
							NavTargetFactory.fragmentTarget(CustomerServiceFragment.class.getName(), null, false)
							: NavTargetFactory.customerService();
					break;

				case Search:
					// The search word is the raw field; category and sort are fixed constants,
					// unlike the URL search, which reads them from the query.
					ShopCategory shopCategory = ShopCategory.s;
					CategorySort categorySort = CategorySort.c;
					route = NavTargetFactory
							.search(customField1, -1, PageType.Shop, shopCategory, categorySort,
									7107);
					break;

				case MyECoupon:
					route = Navigator.myCoupon();
					break;

				case ECouponList:
					route = Navigator.couponList();
					break;

				case ECoupon:
					// Integer.valueOf throws on a non-numeric field; the exception is reported,
					// and null is returned.
					int eCouponId = Integer.valueOf(customField1);
					route = Navigator.couponDetail(eCouponId, "arg_from_other");
					break;

				case HotSaleWeekly:
					route = NavTargetFactory.hotSale();
					break;

				// Leaves route null, so this type opens nothing.
				case HotSaleDaily:
					break;

				case ArticleList:
					route = NavTargetFactory.infoModuleList(LayoutType.Article, AppConfig.getArticleSetting());
					break;

				case VideoList:
					route = NavTargetFactory.infoModuleList(LayoutType.Video, AppConfig.getVideoSetting());
					break;

				case AlbumList:
					route = NavTargetFactory.infoModuleList(LayoutType.Album, AppConfig.getAlbumSetting());
					break;

				case Promotion:
					int promoId = Integer.valueOf(customField1);
					route = NavTargetFactory.promotion(promoId, false);
					break;

				case PromotionList:
					route = NavTargetFactory.promotionList();
					break;

				case Activity: {
					Bundle args = new Bundle();
					args.putInt("activityId", DateTimeFormatter.toInt(customField1));
					route = ActivityRouter.create()
							.setActivity(ActivityDetailActivity.class)
							.setExtras(args);
				}
				break;
				// The event is sent before the native check, so every notification of this type is
				// tracked, whichever target is built.
				case LocationRewardPoint:
					AnalyticsTracker.sendEvent(
							TorlaNixApp.getAppContext().getString(R.string.ga_category_reward_point),
							TorlaNixApp.getAppContext().getString(R.string.ga_action_push_press),
							TorlaNixApp.getAppContext().getString(R.string.ga_label_receive_and_click_notify_sms));

					if (!TorlaNixApp.getComponent().getPageConfig().isNativePage()) {
						Bundle args = new Bundle();
						args.putInt("rewardpoint.activity.id",
								DateTimeFormatter.toInt(customField1));
						route = NavTargetFactory.fragmentTarget(RewardPointFragment.class.getName(), args, false);
					} else {
						route = NavTargetFactory.rewardPoint(0, Integer.valueOf(customField1));
					}

					break;

				// Confirm and cancel both lead to the same pay-ready target, passing the field
				// through unchanged.
				case LinePayConfirm:
					route = Navigator.shoppingCartPayReady(customField1);
					break;

				case LinePayCancel:
					route = Navigator.shoppingCartPayReady(customField1);
					break;

				case NotificationCenter:
					route = NavTargetFactory.notificationCenter(NotifyMessageType.NormalMessage);
					break;
				case ShopSalePageCategory:
					route = NavTargetFactory.categoryPage(DateTimeFormatter.toInt(customField1), PageType.Shop, null);
					break;
			}

		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return route;
	}

	/**
	 * Builds a fragment route into R.id.content_frame that is added to the back stack. It passes
	 * four slide animations: enter right and leave left, then enter left and leave right.
	 */
	private final FragmentNavigator toFragmentRouteWithBackStack(Fragment fragment) {
		return FragmentNavigator.create()
				.setFragment(fragment)
				.setContainerId(R.id.content_frame)
				.setAddToBackStack(true)
				.setAnimations(
						R.anim.enter_right,
						R.anim.leave_left,
						R.anim.enter_left,
						R.anim.leave_right);
	}

	/**
	 * Same container and animations as the back-stack variant, but setAddToBackStack is never
	 * called.
	 */
	private final FragmentNavigator toFragmentRoute(Fragment fragment) {
		return FragmentNavigator.create()
				.setFragment(fragment)
				.setContainerId(R.id.content_frame)
				.setAnimations(
						R.anim.enter_right,
						R.anim.leave_left,
						R.anim.enter_left,
						R.anim.leave_right);
	}

	/**
	 * Check uri is contain ref path.
	 */
	private boolean isRefPath(String spec) {
		// Called with a path, not a full URL. The string is parsed again, and its path must match
		// whole. Example: "/ref/123/abc" and "/v2/official/ref/9" match; "/shop/ref/1" does not,
		// because the pattern is anchored at the start.
		URI uri;
		try {
			uri = URI.create(spec);
		} catch (IllegalArgumentException e) {
			// has illegal characters
			return false;
		}

		if (uri != null && uri.getPath() != null) {
			String path = uri.getPath();

			Pattern p = Pattern.compile("/(ref|v2/official/ref)/\\S*");
			Matcher m = p.matcher(path);
			return m.matches();
		} else
			return false;
	}

	/**
	 * Check uri is contain defaultRef(7107) path.
	 */
	private boolean isDefaultRefPath(String refPath) {
		// Matches "/ref/7107", "/ref/7107/" and "/ref/7107/..." as well as the "/v2/official/ref"
		// forms. "/ref/71070" fails, because after 7107 only the end or a slash may follow.
		Pattern p = Pattern.compile("/(ref|v2/official/ref)/7107(/|/\\S*|)");
		Matcher m = p.matcher(refPath);
		return m.matches();
	}

	/**
	 * The single character at index 2 of TargetProperty is taken as a CategoryFilter constant
	 * name, so the property needs at least three characters. A character that names no constant
	 * throws IllegalArgumentException, which parseLayoutTemplate catches, so the whole result is
	 * null.
	 */
	private final CategoryFilter parseCategoryType(LayoutTargetInfo info) {
		if (info == null || info.TargetProperty == null) {
			return null;
		}

		String propertyEnumStr = info.TargetProperty.substring(2, 3);

		return CategoryFilter.valueOf(propertyEnumStr);
	}

	/**
	 * The character at index 6 of TargetProperty is mapped through ShopCategory.fromCode, so the
	 * property needs at least seven characters. A null info or null property gives null.
	 */
	private final ShopCategory parseShopCategory(LayoutTargetInfo info) {
		if (info == null || info.TargetProperty == null) {
			return null;
		}

		String subStr = info.TargetProperty.substring(6, 7);

		return ShopCategory.fromCode(subStr);
	}
}
