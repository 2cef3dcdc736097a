/*
 * Caches member-zone data in three places: JSON strings in one private SharedPreferences file, a
 * PNG member card image in the app's private "imageDir" directory, and plain in-memory fields.
 * Each save method serializes its model with the shared Gson instance from ApiPaths and stores it
 * under its own key through putJsonString. Each matching getter reads the string back through
 * getJsonString and parses it with fromJsonKey, so a key that was never written yields null.
 * clearAll wipes the preferences and the image but leaves the in-memory fields and the loaded flag
 * as they are. All storage goes through the application context from TorlaNixApp, so that context
 * must exist before any call.
 */
package com.torlanix.memberzone.v2.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.ApiPaths;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTier;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.ShippingStatusData;
import com.torlanix.data.model.memberzone.TradesInfo;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettings;
import com.torlanix.data.model.memberzone.VIPMemberDisplaySettingsData;
import com.torlanix.data.model.memberzone.VipMemberData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberDisplayLink;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MemberZoneDataSaver {

	/**
	 * Every key below lives in this single preferences file, which is why clearAll can remove all
	 * of them with one clear().
	 */
	private final static String PREFERENCE_NAME =
		"com.torlanix.memberzone.v2.memberzonedatasaver.memberzonedata";

	private final static String KEY_MEMBER_BENEFITS =
		"com.torlanix.memberzone.v2.memberzonedatasaver.vipmemberbenefitsmedel";

	private final static String KEY_VIP_MEMBER =
		"com.torlanix.memberzone.v2.memberzonedatasaver.vipmemberdataroot";

	private final static String KEY_MEMBER_TIER =
		"com.torlanix.memberzone.v2.memberzonedatasaver.crmmembertierdata";

	private final static String KEY_MEMBER_DISPLAY =
		"com.torlanix.memberzone.v2.memberzonedatasaver.vipmemberdisplaylink";

	private final static String KEY_MEMBER_CARD_PRESENT_STATUS =
		"com.torlanix.memberzone.v2.memberzonedatasaver.nonvipopencardpresentstatus";

	private final static String KEY_VIP_MEMBER_PRESENT_STATUS =
		"com.torlanix.memberzone.v2.memberzonedatasaver.opencardpresentstatus";

	private final static String KEY_BIRTHDAY_PRESENT_STATUS =
		"com.torlanix.memberzone.v2.memberzonedatasaver.birthdaypresentstatus";

	private final static String KEY_CRM_SHOP_MEMBER_CARD =
		"com.torlanix.memberzone.v2.memberzonedatasaver.crmshopmembercard";

	private final static String KEY_CRM_MEMBER_PROMOTION =
		"com.torlanix.memberzone.v2.memberzonedatasaver.crmmemberpromotion";

	private final static String KEY_SHIPPING_STATUS =
		"com.torlanix.memberzone.v2.memberzonedatasaver.shippingstatus";

	private final static String KEY_MEMBER_DISPLAY_SETTINGS =
		"com.torlanix.memberzone.v2.memberzonedatasaver.vipmemberdisplaysettings";

	/**
	 * Despite the KEY_ prefix, this is a file name inside imageDir, not a preferences key, so
	 * clearing the preferences does not touch it.
	 */
	private final static String KEY_MEMBER_CARD = "membercard.png";

	public MemberZoneDataSaver() {
	}

	/**
	 * Checks only six keys. The three present statuses, the shop member card, the promotion and
	 * the card image are not checked, so any of them may still be absent while this returns true.
	 * Gson writes a null model as the text "null", so a key saved from null still counts as
	 * present here.
	 */
	public boolean isAllDataSaved() {
		SharedPreferences sp = getPreferences();
		return sp.contains(KEY_MEMBER_BENEFITS) &&
			   sp.contains(KEY_VIP_MEMBER) &&
			   sp.contains(KEY_MEMBER_TIER) &&
			   sp.contains(KEY_MEMBER_DISPLAY) &&
			   sp.contains(KEY_SHIPPING_STATUS) &&
			   sp.contains(KEY_MEMBER_DISPLAY_SETTINGS);
	}

	/**
	 * Overwrites any earlier image. PNG is lossless, so the quality argument of 100 has no effect.
	 * Any exception, including one from a null bitmap, is only printed, so the caller cannot tell
	 * whether the write succeeded.
	 */
	public void saveMemberCardImage(Bitmap memberCardImage){
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getMemberCardImageFile());
			memberCardImage.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the file handle even when compress throws partway
			// through.
			try{
				if (out != null) {
					out.close();
				}
			} catch(IOException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Every save method follows this pattern: serialize to JSON, then store the string under one
	 * key. A later save with the same key replaces the earlier value.
	 */
	public void saveVipMemberBenefits(VipMemberBenefitsModel vipMemberBenefits) {
		putJsonString(KEY_MEMBER_BENEFITS, ApiPaths.gson.toJson(vipMemberBenefits));
	}

	public void saveVipMemberDisplaySettings(VIPMemberDisplaySettings vipMemberDisplaySettings) {
		putJsonString(KEY_MEMBER_DISPLAY_SETTINGS, ApiPaths.gson.toJson(vipMemberDisplaySettings));
	}

	public void saveVipMemberDataRoot(VipMemberDataRoot vipMemberDataRoot) {
		putJsonString(KEY_VIP_MEMBER, ApiPaths.gson.toJson(vipMemberDataRoot));
	}

	public void saveCrmMemberTierData(CrmMemberTierData crmMemberTierData) {
		putJsonString(KEY_MEMBER_TIER, ApiPaths.gson.toJson(crmMemberTierData));
	}

	public void saveVipMemberDisplayLink(VipMemberDisplayLink vipMemberDisplayLink) {
		putJsonString(KEY_MEMBER_DISPLAY, ApiPaths.gson.toJson(vipMemberDisplayLink));
	}

	public void saveNonVipOpenCardPresentStatus(
	PresentStatus nonVipOpenCardPresentStatus) {
		putJsonString(KEY_MEMBER_CARD_PRESENT_STATUS,
					  ApiPaths.gson.toJson(nonVipOpenCardPresentStatus));
	}

	public void saveOpenCardPresentStatus(PresentStatus openCardPresentStatus) {
		putJsonString(KEY_VIP_MEMBER_PRESENT_STATUS,
					  ApiPaths.gson.toJson(openCardPresentStatus));
	}

	public void saveBirthdayPresentStatus(PresentStatus birthdayPresentStatus) {
		putJsonString(KEY_BIRTHDAY_PRESENT_STATUS,
					  ApiPaths.gson.toJson(birthdayPresentStatus));
	}

	public void saveCrmShopMemberCard(CrmShopMemberCard crmShopMemberCard) {
		putJsonString(KEY_CRM_SHOP_MEMBER_CARD, ApiPaths.gson.toJson(crmShopMemberCard));
	}

	public void saveCrmMemberPromotion(PromotionDiscount promotionDiscount) {
		putJsonString(KEY_CRM_MEMBER_PROMOTION, ApiPaths.gson.toJson(promotionDiscount));
	}

	public void saveShippingStatus(ShippingStatus shippingStatus) {
		putJsonString(KEY_SHIPPING_STATUS, ApiPaths.gson.toJson(shippingStatus));
	}

	/**
	 * Returns null when nothing has been saved under this key. Every other JSON getter below
	 * behaves the same way with its own key.
	 */
	public VipMemberBenefitsModel getVipMemberBenefits() {
		return fromJsonKey(getJsonString(KEY_MEMBER_BENEFITS),
						   VipMemberBenefitsModel.class);
	}

	private File getMemberCardImageFile() {
		// getDir creates the private directory if it does not exist yet, so the save path does not
		// need its own mkdir.
		File dir = TorlaNixApp.getAppContext().getDir("imageDir", Context.MODE_PRIVATE);
		return new File(dir, KEY_MEMBER_CARD);
	}

	/**
	 * Returns null when the file is missing, because the FileNotFoundException is caught, and also
	 * when BitmapFactory cannot decode the file's contents.
	 */
	public Bitmap getMemberCardImage() {
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeStream(new FileInputStream(getMemberCardImageFile()));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return b;
	}

	public VipMemberDataRoot getVipMemberDataRoot(){
		return fromJsonKey(getJsonString(KEY_VIP_MEMBER), VipMemberDataRoot.class);
	}

	public CrmMemberTierData getCrmMemberTierData() {
		return fromJsonKey(getJsonString(KEY_MEMBER_TIER), CrmMemberTierData.class);
	}

	public VipMemberDisplayLink getVipMemberDisplayLink(){
		return fromJsonKey(getJsonString(KEY_MEMBER_DISPLAY), VipMemberDisplayLink.class);
	}

	public PresentStatus getNonVipOpenCardPresentStatus(){
		return fromJsonKey(getJsonString(KEY_MEMBER_CARD_PRESENT_STATUS), PresentStatus.class);
	}

	public PresentStatus getOpenCardPresentStatus(){
		return fromJsonKey(getJsonString(KEY_VIP_MEMBER_PRESENT_STATUS), PresentStatus.class);
	}

	public PresentStatus getBirthdayPresentStatus(){
		return fromJsonKey(getJsonString(KEY_BIRTHDAY_PRESENT_STATUS), PresentStatus.class);
	}

	public CrmShopMemberCard getCrmShopMemberCard(){
		return fromJsonKey(getJsonString(KEY_CRM_SHOP_MEMBER_CARD), CrmShopMemberCard.class);
	}

	public PromotionDiscount getCrmMemberPromotion(){
		return fromJsonKey(getJsonString(KEY_CRM_MEMBER_PROMOTION), PromotionDiscount.class);
	}

	public ShippingStatus getShippingStatus(){
		return fromJsonKey(getJsonString(KEY_SHIPPING_STATUS), ShippingStatus.class);
	}

	public VIPMemberDisplaySettings getVipMemberDisplaySettings(){
		return fromJsonKey(getJsonString(KEY_MEMBER_DISPLAY_SETTINGS), VIPMemberDisplaySettings.class);
	}

	/**
	 * A null string short-circuits to null without calling Gson. Malformed stored JSON makes Gson
	 * throw, and that exception reaches the getter's caller because nothing here catches it.
	 */
	private <T> T fromJsonKey(String jsonString, Class<T> t){
		return jsonString != null ? ApiPaths.gson.fromJson(jsonString, t):null;
	}

	/**
	 * apply() updates the in-memory preferences at once and writes to disk in the background, so a
	 * getter called right after a save already sees the new value.
	 */
	private void putJsonString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.apply();
	}

	private String getJsonString(String key){
		// The contains check and the null default both give null for a missing key, so callers
		// only ever see a stored string or null.
		String result = getPreferences().contains(key) ? getPreferences().getString(key, null) : null;
		return result;
	}

	/**
	 * The clear is applied asynchronously. The return value of delete is ignored, so a missing
	 * image file is not an error. The in-memory fields below and the loaded flag are not reset, so
	 * callers that rely on isLoaded must reset it themselves.
	 */
	public void clearAll() {
		getPreferences().edit().clear().apply();
		getMemberCardImageFile().delete();
	}

	/**
	 * The preferences are looked up again on each call. Because the name is always the same, every
	 * method reads and writes the same file.
	 */
	private SharedPreferences getPreferences() {
		return TorlaNixApp.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	// In-memory part (the unwrapped data of the last load).

	private TradesInfo tradesInfo;

	/**
	 * These in-memory fields are never written to preferences. They exist only as long as this
	 * instance does and stay null until their setters are called.
	 */
	private VipMemberData vipMemberData;

	private ShippingStatusData shippingStatusData;

	private CrmMemberTier crmMemberTier;

	/**
	 * Changes only through setLoaded. No save, load or clear method in this class sets or resets
	 * it.
	 */
	private boolean loaded;

	private VIPMemberDisplaySettingsData vipMemberDisplaySettingsData;

	public void setTradesInfo(TradesInfo tradesInfo) {
		this.tradesInfo = tradesInfo;
	}

	public void setVipMemberData(VipMemberData vipMemberData) {
		this.vipMemberData = vipMemberData;
	}

	public void setShippingStatusData(ShippingStatusData shippingStatusData) {
		this.shippingStatusData = shippingStatusData;
	}

	public CrmMemberTier getCrmMemberTier() {
		return crmMemberTier;
	}

	public void setCrmMemberTier(CrmMemberTier crmMemberTier) {
		this.crmMemberTier = crmMemberTier;
	}

	public TradesInfo getTradesInfo() {
		return tradesInfo;
	}

	public VipMemberData getVipMemberData() {
		return vipMemberData;
	}

	public ShippingStatusData getShippingStatusData() {
		return shippingStatusData;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Because clearAll never touches this flag, it must be reset here after clearing if callers
	 * should reload the data.
	 */
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public VIPMemberDisplaySettingsData getVipMemberDisplaySettingsData() {
		return vipMemberDisplaySettingsData;
	}

	public void setVipMemberDisplaySettingsData(VIPMemberDisplaySettingsData vipMemberDisplaySettingsData) {
		this.vipMemberDisplaySettingsData = vipMemberDisplaySettingsData;
	}
}
