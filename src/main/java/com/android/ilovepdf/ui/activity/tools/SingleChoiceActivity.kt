/*
 * Shows a titled list of ChoiceItem options and returns the id of the one the user ticks.
 * getIntent packs the title and items as extras. onCreate inflates the layout and reads those
 * extras before it sets up the views, adapter contents and toolbar. Taps arrive through onCheck,
 * which records the id and updates the adapter. Both the toolbar navigation button and the back
 * gesture end in setupResult, so leaving by either route finishes with RESULT_OK.
 */
package com.android.ilovepdf.ui.activity.tools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.ilovepdf.databinding.ActivitySingleChoiceBinding
import com.android.ilovepdf.extensions.applyInsetPadding
import com.android.ilovepdf.ui.adapter.SingleChoiceAdapter
import com.android.ilovepdf.ui.adapter.viewholder.ItemListener
import com.android.ilovepdf.ui.model.ChoiceItem

class SingleChoiceActivity : AppCompatActivity(), ItemListener<ChoiceItem> {

    private lateinit var title: String
    private lateinit var items: List<ChoiceItem>
    private lateinit var binding:  ActivitySingleChoiceBinding
    private val adapter by lazy {
        SingleChoiceAdapter(this)
    }
    /**
     * Stays null until the first onCheck; if nothing is ticked, SELECTED is returned as null.
     */
    private var checkedOption: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleChoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.applyInsetPadding(addTopPadding = true)
        setupArgs()
        setupViews()
        setupItems()
        setupToolbar()
        setupBack()
    }

    private fun setupArgs() {
        title = intent.getStringExtra(TITLE).orEmpty()
        // API 33 and up use the typed getParcelableArrayListExtra, while older versions use the
        // deprecated form. A missing extra gives an empty list.
        items = mutableListOf<ChoiceItem>().also { list ->
            list.addAll(
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableArrayListExtra(VALUES, ChoiceItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableArrayListExtra<ChoiceItem>(VALUES)
                }.orEmpty()
            )
        }
    }

    private fun setupToolbar() {
        binding.topAppBar.setTitle(title)
        binding.topAppBar.setNavigationOnClickListener { setupResult() }
    }

    private fun setupViews() {
        binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = adapter
    }

    private fun setupItems() {
        adapter.setupItems(items)
    }

    override fun onCheck(item: ChoiceItem) {
        checkedOption = item.id
        adapter.checkItem(item)
    }

    /**
     * The result is OK even when nothing was picked, so callers must handle a null SELECTED.
     */
    private fun setupResult() {
        val intent = Intent()
        intent.putExtra(SELECTED, checkedOption)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun setupBack() {
        // Registered with this activity as lifecycle owner and enabled from the start, so back is
        // handled here and sets a result instead of taking the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setupResult()
            }
        })
    }

    companion object {

        private const val TITLE = "TITLE"
        private const val VALUES = "VALUES"
        const val SELECTED = "SELECTED"

        /**
         * values.first is the title and values.second the items, copied into an ArrayList so they
         * can be put as a parcelable list extra.
         */
        fun getIntent(context: Context, values: Pair<String, List<ChoiceItem>>): Intent {
            return Intent(context, SingleChoiceActivity::class.java).apply {
                putParcelableArrayListExtra(VALUES, ArrayList(values.second))
                putExtra(TITLE, values.first)
            }
        }
    }
}
