/*
 * Opens a PDF in this PdfActivity subclass, switches it into annotation-editing mode, and adjusts
 * the annotation creation toolbar. showDocument launches this class; onStart polls through
 * openViewMode until onCreateOptionsMenu has stored the menu and the edit-annotations item can be
 * selected, and onStop cancels pending polls. onCreate registers the activity as its own
 * contextual toolbar listener, so onPrepareContextualToolbar can change any annotation creation
 * toolbar before it is shown. Other toolbar types are left as they are.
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
import com.pspdfkit.cordova.CustomAnnotationCreationToolbarGroupingRule;
import com.pspdfkit.ui.PdfActivity;
import com.pspdfkit.ui.PdfActivityIntentBuilder;
import com.pspdfkit.ui.PdfActivityMenuManager;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolbar;
import com.pspdfkit.ui.toolbar.AnnotationEditingToolbar;
import com.pspdfkit.ui.toolbar.ContextualToolbar;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

public class SignActivity extends PdfActivity implements ToolbarCoordinatorLayout.OnContextualToolbarLifecycleListener {

  /**
   * Null until onCreateOptionsMenu runs; the poll keeps reposting itself while it is null.
   */
  public Menu mMenu;

  /**
   * Created together with the activity, so its posts run on the thread that builds the activity.
   */
  private final Handler viewModeHandler = new Handler();

  public static void showDocument(
    @NonNull Context context, @NonNull Uri uri, @Nullable String password, @Nullable PdfActivityConfiguration configuration) {
    // The target class is SignActivity, so the launched activity runs the polling and toolbar
    // setup below.
    Intent intent =
    PdfActivityIntentBuilder.fromUri(context, uri).passwords(password).configuration(configuration).activityClass(SignActivity.class).build();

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
    // Checks every 500 ms on the calling thread's looper until onCreateOptionsMenu has stored the
    // menu and the edit-annotations item exists, then selects it once. It keeps retrying for as
    // long as either is missing and the activity is started.
    viewModeHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mMenu != null) {
          final @Nullable MenuItem editAnnotations = mMenu.findItem(PdfActivityMenuManager.MENU_OPTION_EDIT_ANNOTATIONS);

          if (editAnnotations != null) {
            // Dispatched through the normal menu handler; no new poll is posted after this, so
            // selection happens once per start.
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
    // onStart posts the check again when the activity returns to the foreground.
    viewModeHandler.removeCallbacksAndMessages(null);
    super.onStop();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this registration none of the three toolbar callbacks below would be called.
    setOnContextualToolbarLifecycleListener(this);
  }

  /**
   * Required by the listener interface; nothing happens when a toolbar is shown.
   */
  @Override
  public void onDisplayContextualToolbar(@NonNull ContextualToolbar contextualToolbar) {

  }

  @Override
  public void onPrepareContextualToolbar(@NonNull ContextualToolbar contextualToolbar) {

    if (contextualToolbar instanceof AnnotationCreationToolbar) {
      // The toolbar cannot be dragged to another position.
      contextualToolbar.setDraggable(false);

      contextualToolbar.setUseBackButtonForCloseWhenHorizontal(true);
      // The grouping rule is given this activity as its context.
      contextualToolbar.setMenuItemGroupingRule(new CustomAnnotationCreationToolbarGroupingRule(this));

      // This runs after the grouping rule is set, so the toolbar's items are set while the custom
      // rule is in place.
      contextualToolbar.setMenuItems(
        ((AnnotationCreationToolbar) contextualToolbar).getMenuItems()
      );
    } else if (contextualToolbar instanceof AnnotationEditingToolbar) {
    }
  }

  /**
   * Required by the listener interface; nothing happens when a toolbar is removed.
   */
  @Override
  public void onRemoveContextualToolbar(@NonNull ContextualToolbar contextualToolbar) {

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.mMenu = menu;

    return super.onCreateOptionsMenu(menu);
  }
}
