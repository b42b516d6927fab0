// Stand-in for the Rong Cloud IM SDK (io.rong.imkit.emoticon.AndroidEmoji).
// Emoji are left to the system font, so the text comes back as it is.
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {
	public static CharSequence ensure(String input) {
		return input == null ? null : new SpannableStringBuilder(input);
	}
}
