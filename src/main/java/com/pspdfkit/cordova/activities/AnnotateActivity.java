/*
 * Opens a PDF in this PdfActivity subclass and switches it into annotation-editing mode by
 * selecting the edit-annotations menu item once the menu exists. showDocument builds the launch
 * intent for this class, onStart begins the polling in openViewMode, onCreateOptionsMenu stores
 * the menu that the poll needs, and onStop cancels any poll still pending. Because onStart posts a
 * new poll each time, the item is selected again whenever the activity returns to the foreground.
 */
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
import com.pspdfkit.ui.PdfActivityMenuManager;

public class AnnotateActivity extends PdfActivity {

  /**
   * Null until onCreateOptionsMenu runs.
   */
  public Menu mMenu;

  /**
   * Every pending poll is posted on this handler, so one removeCallbacksAndMessages call clears
   * them all.
   */
  private final Handler mHandler = new Handler();

  public static void showDocument(
    @NonNull Context context, @NonNull Uri uri, @Nullable String password, @Nullable PdfActivityConfiguration configuration) {
    // The password and configuration may be null and are passed through unchanged.
    Intent intent =
    PdfActivityIntentBuilder.fromUri(context, uri).passwords(password).configuration(configuration).activityClass(AnnotateActivity.class).build();

    context.startActivity(intent);
  }

  /**
  * Needed for open annotation editor view mode
  **/
  @Override
  protected void onStart() {
    super.onStart();
    openViewMode();
  }

  public void openViewMode() {
    // Checks every 500 ms on the main thread's looper. Once onCreateOptionsMenu has stored the
    // menu and the item exists, it selects the item once. It keeps retrying while either is
    // missing, until the activity stops.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mMenu != null) {
          final @Nullable MenuItem editAnnotations = mMenu.findItem(PdfActivityMenuManager.MENU_OPTION_EDIT_ANNOTATIONS);

          if (editAnnotations != null) {
            // Goes through the normal menu handler as if the item were tapped; no new poll is
            // posted, so this happens once per start.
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
    mHandler.removeCallbacksAndMessages(null);
    super.onStop();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Stored before calling super so that the next poll can find the item.
    this.mMenu = menu;

    return super.onCreateOptionsMenu(menu);
  }
}
