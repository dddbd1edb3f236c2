package com.pspdfkit.cordova.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.ui.PdfActivity;
import com.pspdfkit.ui.PdfActivityIntentBuilder;

public class OrganizeActivity extends PdfActivity {

  public Menu mMenu;

  private final Handler mViewModeHandler = new Handler();

  /**
   * Opens the document in this subclass so the onStart step below applies. The password and
   * configuration may be null.
   */
  public static void showDocument(
    @NonNull Context context, @NonNull Uri uri, @Nullable String password, @Nullable PdfActivityConfiguration configuration) {
    Intent intent =
    PdfActivityIntentBuilder.fromUri(context, uri).passwords(password).configuration(configuration).activityClass(OrganizeActivity.class).build();

    context.startActivity(intent);
  }

  /**
  * Needed for open thumbnail grid view mode
  **/
  @Override
  protected void onStart() {
    super.onStart();
    // onStart runs on every return to the foreground, so the thumbnail grid is opened again each
    // time.
    openViewMode();
  }

  public void openViewMode() {
    // Checks every 500 ms on the activity's looper until the menu is stored and the
    // thumbnail grid item exists, then selects it once. It keeps retrying for as long as either is
    // missing, until the activity stops.
    mViewModeHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mMenu != null) {
          // Here editAnnotations holds the thumbnail grid item, not an annotation item.
          final @Nullable MenuItem editAnnotations = mMenu.findItem(
            PdfActivity.MENU_OPTION_THUMBNAIL_GRID
          );

          if (editAnnotations != null) {
            onOptionsItemSelected(editAnnotations);
          } else {
            openViewMode();
          }
        }

        else {
          openViewMode();
        }
      }
    }, 500);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStop() {
    mViewModeHandler.removeCallbacksAndMessages(null);
    super.onStop();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Kept for openViewMode, which cannot act until this has run.
    this.mMenu = menu;

    return super.onCreateOptionsMenu(menu);
  }
}
