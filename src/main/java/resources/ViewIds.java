/*
 * Int aliases of R.id values, one per view id. Each constant holds the id of the same-named
 * resource, so a lookup through ViewIds finds the same view as one through R.id. Renaming an id in
 * a layout means changing its line here, or the build fails.
 */
package resources;

import com.zalranix.captain.R;

/** The view ids the hand-written view bindings look up (the app's R.id). */
public final class ViewIds {
    /**
     * The card group pairs each field id with a layout id of the same stem, e.g. cardNumberField
     * with cardNumberLayout. The exceptions are cardholderNameField, whose layout is
     * cardNameLayout, and cardExpirationDateField, whose layout is cardExpiryLayout.
     */
    public static final int cardCvvField = R.id.cardCvvField;
    public static final int cardCvvLayout = R.id.cardCvvLayout;
    public static final int cardDetailsGroup = R.id.cardDetailsGroup;
    public static final int cardExpirationDateField = R.id.cardExpirationDateField;
    public static final int cardExpiryLayout = R.id.cardExpiryLayout;
    public static final int cardNameLayout = R.id.cardNameLayout;
    public static final int cardNumberField = R.id.cardNumberField;
    public static final int cardNumberLayout = R.id.cardNumberLayout;
    public static final int cardProgress = R.id.cardProgress;
    public static final int cardSaveButton = R.id.cardSaveButton;
    public static final int cardholderNameField = R.id.cardholderNameField;
    public static final int contentWebView = R.id.contentWebView;
    public static final int detailsActionButton = R.id.detailsActionButton;
    /**
     * The details dividers, icons and shimmers each run first to third, while the groups stop at
     * second.
     */
    public static final int detailsDivider1 = R.id.detailsDivider1;
    public static final int detailsDivider2 = R.id.detailsDivider2;
    public static final int detailsDivider3 = R.id.detailsDivider3;
    public static final int detailsFirstGroup = R.id.detailsFirstGroup;
    public static final int detailsFirstIcon = R.id.detailsFirstIcon;
    public static final int detailsFirstShimmer = R.id.detailsFirstShimmer;
    public static final int detailsInputField = R.id.detailsInputField;
    public static final int detailsInputLayout = R.id.detailsInputLayout;
    public static final int detailsSecondGroup = R.id.detailsSecondGroup;
    public static final int detailsSecondIcon = R.id.detailsSecondIcon;
    public static final int detailsSecondShimmer = R.id.detailsSecondShimmer;
    public static final int detailsSubtitleLabel = R.id.detailsSubtitleLabel;
    public static final int detailsThirdIcon = R.id.detailsThirdIcon;
    public static final int detailsThirdShimmer = R.id.detailsThirdShimmer;
    public static final int detailsTitleLabel = R.id.detailsTitleLabel;
    /**
     * The value label ids are sorted as text, so 10 to 12 come between 1 and 2; the set runs from
     * 1 to 12 with none missing.
     */
    public static final int detailsValueLabel1 = R.id.detailsValueLabel1;
    public static final int detailsValueLabel10 = R.id.detailsValueLabel10;
    public static final int detailsValueLabel11 = R.id.detailsValueLabel11;
    public static final int detailsValueLabel12 = R.id.detailsValueLabel12;
    public static final int detailsValueLabel2 = R.id.detailsValueLabel2;
    public static final int detailsValueLabel3 = R.id.detailsValueLabel3;
    public static final int detailsValueLabel4 = R.id.detailsValueLabel4;
    public static final int detailsValueLabel5 = R.id.detailsValueLabel5;
    public static final int detailsValueLabel6 = R.id.detailsValueLabel6;
    public static final int detailsValueLabel7 = R.id.detailsValueLabel7;
    public static final int detailsValueLabel8 = R.id.detailsValueLabel8;
    public static final int detailsValueLabel9 = R.id.detailsValueLabel9;
    /**
     * Each form input, first to third, has a field id, a layout id and a label id.
     */
    public static final int formCategorySpinner = R.id.formCategorySpinner;
    public static final int formFirstInputField = R.id.formFirstInputField;
    public static final int formFirstInputLayout = R.id.formFirstInputLayout;
    public static final int formFirstLabel = R.id.formFirstLabel;
    public static final int formSecondInputField = R.id.formSecondInputField;
    public static final int formSecondInputLayout = R.id.formSecondInputLayout;
    public static final int formSubmitButton = R.id.formSubmitButton;
    public static final int formThirdInputField = R.id.formThirdInputField;
    public static final int formThirdInputLayout = R.id.formThirdInputLayout;
    public static final int formSecondLabel = R.id.formSecondLabel;
    public static final int formThirdLabel = R.id.formThirdLabel;
    public static final int includedHeader = R.id.includedHeader;
    public static final int titleText = R.id.titleText;
    public static final int webProgress = R.id.webProgress;

    /**
     * Private constructor, since the class only holds constants.
     */
    private ViewIds() { }
}
