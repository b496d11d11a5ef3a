package com.pelronix.tkenterprise.screens

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.pelronix.tkenterprise.helper.TKDbHelper
import com.pelronix.tkenterprise.pojo.FiledLookUp
import com.pelronix.tkenterprise.pojo.ListValue
import com.pelronix.tkenterprise.pojo.LookUpPassData
import com.pelronix.tkenterprise.pojo.Module

/**
 * Lookup picker opened from a lookup spinner of the add form: lists the records of the lookup
 * module; a tap picks one record (or toggles it when the lookup is multi-select, "Done" = back),
 * and the pick is handed to the waiting form's fragment manager.
 */
class TKLookupDataActivity : AppCompatActivity() {
    private lateinit var mPassData: LookUpPassData
    private var mValues: ArrayList<ListValue> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPassData = intent.getSerializableExtra("Look_up_pass_value") as LookUpPassData
        val module = intent.getSerializableExtra("pass_Module") as Module
        title = module.moduleName
        mValues = TKDbHelper(this).getLookupList(module.internalName, ArrayList(), ArrayList())
        val multi = mPassData.multiSelect == "1" || mPassData.multiSelect.equals("true", true)
        val listView = ListView(this)
        listView.choiceMode = if (multi) ListView.CHOICE_MODE_MULTIPLE else ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice, mValues.map { it.TextField ?: "" })
        val selected = mPassData.selectedId ?: ArrayList()
        mValues.forEachIndexed { i, v -> if (selected.contains(v.ListValueID)) listView.setItemChecked(i, true) }
        listView.setOnItemClickListener { _, _, _, _ -> if (!multi) pick(listView) }
        setContentView(listView)
        mListView = listView
    }

    private var mListView: ListView? = null

    override fun onBackPressed() {
        mListView?.let { if (it.choiceMode == ListView.CHOICE_MODE_MULTIPLE) { pick(it); return } }
        super.onBackPressed()
    }

    /** Hands the checked records (ids and texts) to the form and closes the picker. */
    private fun pick(listView: ListView) {
        val ids = ArrayList<String>()
        val texts = ArrayList<String>()
        mValues.forEachIndexed { i, v -> if (listView.isItemChecked(i)) { ids.add(v.ListValueID ?: ""); texts.add(v.TextField ?: "") } }
        mPassData.selectedId = ids
        mPassData.selectedValue = texts
        mAddForm?.mFragmentManager?.setLookUpSelectedValue(mPassData)
        mAddForm = null
        setResult(RESULT_OK, Intent().putExtra("Look_up_pass_value", mPassData))
        finish()
    }

    companion object {
        /** The add form waiting for the pick of the open picker. */
        var mAddForm: TKAddFormFragment? = null

        /**
         * The lookup's "+": opens the lookup module's add form on top of the given add form; once
         * the new record is saved, its id comes back to the field (lookup_add broadcast).
         */
        fun spinnerAddLookup(
            aLookupList: ArrayList<FiledLookUp>,
            aModule: Module,
            aForm: TKAddFormFragment,
            aMobileFormID: String,
            aPassData: LookUpPassData
        ) {
            val bundle = android.os.Bundle()
            bundle.putSerializable("pass_Module", aModule)
            bundle.putString("type", "1")
            bundle.putString("AssociatedMobileFormID", aMobileFormID)
            bundle.putString("AssociatedTabletFormID", aMobileFormID)
            bundle.putSerializable("lookup_field", aPassData)
            aForm.mFragmentManager.updateContent(TkAddFormTabController(), "TkAddFormTabController", bundle)
        }
    }
}
