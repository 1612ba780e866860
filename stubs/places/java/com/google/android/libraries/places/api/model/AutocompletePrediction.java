// Stand-in for the Google Places SDK's AutocompletePrediction: the texts come back with the given
// style over the part that matches the typed query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

/**
 * Unlike the SDK, which styles the matched ranges the Places service returns, this styles only the
 * first case-insensitive occurrence of the whole query.
 */
public final class AutocompletePrediction {
    private final String placeId, fullText, primaryText, secondaryText, query;

    public AutocompletePrediction(String placeId, String fullText, String primaryText, String secondaryText, String query) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(fullText, matchStyle);
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle style) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        if (style == null || query == null || query.isEmpty()) return s;
        int at = s.toString().toLowerCase(Locale.ROOT).indexOf(query.toLowerCase(Locale.ROOT));
        if (at >= 0) s.setSpan(CharacterStyle.wrap(style), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
