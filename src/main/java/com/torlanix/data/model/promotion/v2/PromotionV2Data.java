/*
 * Read-only Gson model of a v2 promotion: type and discount texts, condition tiers, period, name,
 * member tiers, image and category counts. Fields are private, named after their JSON keys, and
 * read only through getters.
 */
package com.torlanix.data.model.promotion.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.torlanix.data.model.category.Category;
import com.torlanix.data.model.gson.TorlanixDate;

import java.util.List;

/**
 * Promotion data handed to a promotion screen inside its navigation extras. The promotion module
 * reads its fields; navigation only parcels it.
 */
public class PromotionV2Data implements Parcelable {
    private String TypeDef;
    private String DiscountTypeDef;
    /**
     * Each entry is one condition with a quantity or total and its discount; null when the reply
     * omits the list.
     */
    private List<PromotionConditionList> ConditionList;
    /**
     * TorlanixDate keeps the text, timezone and epoch milliseconds together.
     */
    private TorlanixDate StartDateTime;
    private TorlanixDate EndDateTime;
    private String Name;
    /**
     * Field named after its own type; Java keeps the two names apart, so it compiles and matches
     * the JSON key.
     */
    private List<PromotionTargetMemberTierList> PromotionTargetMemberTierList;
    private boolean HasExcludedSalePage;
    /**
     * Paired with PromotionImageUrl, but the flag and the URL are separate fields and nothing here
     * ties them together.
     */
    private boolean HasPromotionImage;
    private String PromotionImageUrl;
    private boolean IsRegular;
    private String TargetTypeDef;
    /**
     * Also named like its element type; each Category carries an id, a name and a sale page count.
     */
    private List<Category> Category;
    /**
     * A single count sent alongside the list, not summed from the Category counts here.
     */
    private int TotalSalePageCountForAllCategory;

    public String getTypeDef() {
        return TypeDef;
    }

    public String getDiscountTypeDef() {
        return DiscountTypeDef;
    }

    public List<PromotionConditionList> getConditionList() {
        return ConditionList;
    }

    public TorlanixDate getStartDateTime() {
        return StartDateTime;
    }

    public TorlanixDate getEndDateTime() {
        return EndDateTime;
    }

    public String getName() {
        return Name;
    }

    public List<PromotionTargetMemberTierList> getPromotionTargetMemberTierList() {
        return PromotionTargetMemberTierList;
    }

    public boolean isHasExcludedSalePage() {
        return HasExcludedSalePage;
    }

    public boolean isHasPromotionImage() {
        return HasPromotionImage;
    }

    public String getPromotionImageUrl() {
        return PromotionImageUrl;
    }

    public boolean isRegular() {
        return IsRegular;
    }

    public String getTargetTypeDef() {
        return TargetTypeDef;
    }

    public List<Category> getCategory() {
        return Category;
    }

    public int getTotalSalePageCountForAllCategory() {
        return TotalSalePageCountForAllCategory;
    }

    public PromotionV2Data() {
    }

    protected PromotionV2Data(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionV2Data> CREATOR = new Creator<PromotionV2Data>() {
        @Override
        public PromotionV2Data createFromParcel(Parcel in) {
            return new PromotionV2Data(in);
        }

        @Override
        public PromotionV2Data[] newArray(int size) {
            return new PromotionV2Data[size];
        }
    };
}
