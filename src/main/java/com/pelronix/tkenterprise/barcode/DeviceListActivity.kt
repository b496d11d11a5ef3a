package com.pelronix.tkenterprise.barcode

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.adapter.communicare.ScaleListAdapter
import com.pelronix.tkenterprise.pojo.Device
import com.pelronix.tkenterprise.webservice.CommonValues
import com.skyfishjy.library.RippleBackground
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class DeviceListActivity : Activity(), CommonValues {
    // Member fields
    private val TAG = "DeviceListActivity"
    private val D = true

    private lateinit var scanButton: Button


    /**
     * Keyed by MAC address and kept in step with myDevices: both are cleared together and filled
     * together, so each address appears once in the grid.
     */
    private val foundDevices: HashMap<String, BluetoothDevice> = HashMap()


    private var mNewDevicesArrayAdapter: ScaleListAdapter? = null
    private lateinit var rippleBackground: RippleBackground

    private var mBtAdapter: BluetoothAdapter? = null
    private val startScanHandler = Handler()
    private val myDevices = ArrayList<Device>()

    fun getCurrentUtcTimeInFormat(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Formats the current instant in GMT as "yyyy-MM-dd HH:mm:ss".
        sdf.timeZone = TimeZone.getTimeZone("gmt")

        return sdf.format(Date())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
        setContentView(R.layout.device_list_activity)

        mBtAdapter = BluetoothAdapter.getDefaultAdapter()

        // Defaults the result to cancelled, so leaving by Back returns RESULT_CANCELED; only a
        // device tap replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        rippleBackground = findViewById(R.id.content) as RippleBackground

        rippleBackground.startRippleAnimation()
        // Initialize the adapter for newly discovered devices
        mNewDevicesArrayAdapter = ScaleListAdapter(this, myDevices)

        val newDevice = findViewById<View>(R.id.new_devices) as GridView
        newDevice.adapter = mNewDevicesArrayAdapter

        newDevice.onItemClickListener = mDeviceClickListener
        scanButton = findViewById<View>(R.id.button_scan) as Button;
        scanButton.visibility = View.GONE

        scanButton.setOnClickListener { v ->
            doDiscovery()
            myDevices.clear()
            mNewDevicesArrayAdapter!!.updatedAndClearData(myDevices)
            foundDevices.clear();
            scanButton.setVisibility(View.GONE)
        }

        // Start a scan one second after opening
        startScanHandler.postDelayed({
            // Runs on the main thread one second after creation, like the receiver, so the lists
            // are cleared before any ACTION_FOUND from this scan is handled.
            doDiscovery()
            myDevices.clear()
            mNewDevicesArrayAdapter!!.updatedAndClearData(myDevices)
            foundDevices.clear();
            scanButton.setVisibility(View.GONE)
        }, 1000)

        // Register for broadcasts when a device is discovered
        val filter = IntentFilter(BluetoothDevice.ACTION_FOUND)
        // The same receiver is registered three times, and one unregisterReceiver call in
        // onDestroy removes all three filters.
        this.registerReceiver(mReceiver, filter)

        // Register for broadcasts when discovery has finished
        val discoveryFinishedFilter = IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        this.registerReceiver(mReceiver, discoveryFinishedFilter)

        // Register for broadcasts when the adapter state changes
        val stateChangedFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        this.registerReceiver(mReceiver, stateChangedFilter)
    }


    override fun onDestroy() {
        super.onDestroy()
        startScanHandler.removeCallbacksAndMessages(null)

        // Make sure we're not doing discovery anymore
        if (mBtAdapter != null) {
            mBtAdapter!!.cancelDiscovery()
        }

        // Unregister broadcast listeners
        this.unregisterReceiver(mReceiver)
    }

    /**
     * Start device discover with the BluetoothAdapter
     */
    private fun doDiscovery() {
        if (D) {
            Log.d(TAG, "doDiscovery()")
        }

        // Indicate scanning in the title
        setProgressBarIndeterminateVisibility(true)
        rippleBackground.startRippleAnimation()
        setTitle(R.string.scanning)

        // If we're already discovering, stop it
        if (mBtAdapter!!.isDiscovering) {
            mBtAdapter!!.cancelDiscovery()
        }

        // Request discover from BluetoothAdapter
        mBtAdapter!!.startDiscovery();
        scanButton.setVisibility(View.GONE)
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND == action) {
                // Get the BluetoothDevice object from the Intent
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                // Skip unnamed devices and devices that are listed already
                if (device.name == null) return
                // Duplicate ACTION_FOUND broadcasts for the same address are ignored; the
                // bond-state icon is set from the first sighting only.
                if (!foundDevices.containsKey(device.address)) {
                    val newDevice = Device()
                    // The label shows the name and address on two lines, while address is kept
                    // separately because that is what the result returns.
                    newDevice.setName(device.name + "\n" + device.address)
                    newDevice.setAddress(device.address)
                    if (device.bondState == BluetoothDevice.BOND_BONDED) {
                        newDevice.setIcon(R.drawable.ic_pair)
                    } else {
                        newDevice.setIcon(R.drawable.ic_unpair)
                    }
                    myDevices.add(newDevice)
                    foundDevices.put(device.address, device)
                    mNewDevicesArrayAdapter!!.updatedAndClearData(myDevices)
                }
                // When discovery is finished, change the Activity title
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED == action) {
                setProgressBarIndeterminateVisibility(false)
                rippleBackground.startRippleAnimation()
                scanButton?.setVisibility(View.VISIBLE)
                setTitle(R.string.select_device)

            }
        }
    }

    // The on-click listener for all devices in the GridView
    private val mDeviceClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
        try {
            // Cancel discovery because it's costly and we're about to connect
            mBtAdapter!!.cancelDiscovery()
            // Get the MAC address of the selected device
            val address = myDevices.get(position).getAddress()
            // Create the result Intent and include the MAC address
            val intent = Intent()
            // The calling Activity reads the chosen MAC address back under this key.
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address)
            // Set result and finish this Activity
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    companion object {
        // Return Intent extra
        var EXTRA_DEVICE_ADDRESS = "device_address"
    }
}
