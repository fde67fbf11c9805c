/*
 * A progress dialog that swaps in its own content layout and stretches its window to fill the
 * screen, with layoutResId -1 selecting the default loading layout.
 */
package com.renmeria.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.renmeria.R;

public final class FullScreenDialog extends ProgressDialog {
   private int layoutResId = -1;

   public FullScreenDialog(Context context, int theme) {
      super(context, theme);
   }

   @Override
   protected final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.getContext();
      int layout;
      // -1 marks that no layout was chosen.
      if(this.layoutResId == -1) {
         layout = R.layout.dialog_loading;
      } else {
         layout = this.layoutResId;
      }

      this.setContentView(layout);
      WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
      // The dialog window fills the screen in both directions.
      attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
      attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
      // Changes to the attributes object only apply once they are passed back through
      // setAttributes.
      this.getWindow().setAttributes(attributes);
   }

   @Override
   public final void show() {
      super.show();
   }
}
