// Stands for the kotlin-android-extensions synthetic view properties of layout fragment_comsupplier_signature
// (the compiler plugin is not used in this Maven build): each property looks its view up by id.
package kotlinx.android.synthetic.main.fragment_comsupplier_signature.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelronix.tkenterprise.R

/**
 * Each property runs findViewById on its receiver every time it is read, with no caching. A
 * repeated read searches the tree again, and only views inside the receiver's own subtree are
 * found. If the receiver holds no view with that id, the read fails; a Kotlin non-null type never
 * yields null.
 */
val View.driver_EDT: TextInputEditText get() = findViewById(R.id.driver_EDT)
val View.driver_TL: TextInputLayout get() = findViewById(R.id.driver_TL)
val View.customer_name_EDT: TextInputEditText get() = findViewById(R.id.customer_name_EDT)
val View.customer_name_TL: TextInputLayout get() = findViewById(R.id.customer_name_TL)
val View.customer_no_EDT: TextInputEditText get() = findViewById(R.id.customer_no_EDT)
val View.customer_no_TL: TextInputLayout get() = findViewById(R.id.customer_no_TL)
val View.collection_notes_EDT: TextInputEditText get() = findViewById(R.id.collection_notes_EDT)
val View.collection_person_TL: TextInputLayout get() = findViewById(R.id.collection_person_TL)
/**
 * Because the lookup starts at the receiver, reading this on one screen's root finds that screen's
 * save icon. AddFormTest.save looks up the same id the same way, from the top fragment's view.
 */
val View.common_nav_save_img: ImageView get() = findViewById(R.id.common_nav_save_img)
val View.customer_signature: ImageView get() = findViewById(R.id.customer_signature)
val View.toolbar_nav_icon: ImageView get() = findViewById(R.id.toolbar_nav_icon)
val View.toolbar_back_icon: ImageView get() = findViewById(R.id.toolbar_back_icon)
val View.common_nav_search_img: ImageView get() = findViewById(R.id.common_nav_search_img)
val View.common_nav_more_img: ImageView get() = findViewById(R.id.common_nav_more_img)
val View.toolbar_nav_header_txt: TextView get() = findViewById(R.id.toolbar_nav_header_txt)
