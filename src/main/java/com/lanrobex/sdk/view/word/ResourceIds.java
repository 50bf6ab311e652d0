/*
 * Holds integer identifiers grouped by kind into nested static holder classes, with Attr left
 * empty. Every field is static but not final, so any code may reassign it at runtime.
 */
package com.lanrobex.sdk.view.word;

public final class ResourceIds {
	public static final class Attr {
	}

	public static final class Drawable2 {
		/**
		 * Being non-final, these values are read at run time rather than inlined into callers at
		 * compile time.
		 */
		public static int drawableIdOne = 2130837504;
		public static int drawableIdTwo = 2130837505;
	}

	public static final class Layout {
		public static int layoutIdOne = 2130903040;
	}

	public static final class Anim {
		public static int animIdThree = 2130968576;
		public static int animIdTwo = 2130968577;
		public static int animIdOne = 2130968578;
	}

	public static final class Dimen {
		public static int dimenIdOne = 2131165184;
	}

	public static final class Menu2 {
		public static int menuIdFour = 2131034115;
		public static int menuIdOne = 2131034112;
		public static int menuIdThree = 2131034114;
		public static int menuIdTwo = 2131034113;
	}

	public static final class Raw {
		public static int rawIdOne = 2131099648;
	}

	public static final class StringRes {
		public static int stringIdOne = 2131230720;
	}
}
