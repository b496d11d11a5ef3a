/*
 * Turns an incoming Firebase data message into a posted Android notification. createNotification
 * copies the known keys of the message's data map into the string fields and builds a
 * PushNotification and a NotificationClass from them. It then posts a MessageEvent on the default
 * EventBus, builds the PendingIntent that opens the main activity, and calls
 * createCustomNotification. That method blocks on Glide loads for the icon and the optional
 * picture, picks a style from notifyType and posts the notification. The fields carry state from
 * one step to the next, and Glide's blocking get() throws on the main thread, so the whole flow
 * must run on a background thread.
 */
package com.example.notification.fcm

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.NotificationTarget
import com.pelronix.tkenterprise.R
import com.pelronix.tkenterprise.activity.TKMainActivity
import com.pelronix.tkenterprise.app.AppController
import com.pelronix.tkenterprise.helper.TKInsertHelper
import com.pelronix.tkenterprise.notification.NotificationClass
import com.pelronix.tkenterprise.pojo.notification.MessageEvent
import com.pelronix.tkenterprise.pojo.notification.PushNotification
import com.google.firebase.messaging.RemoteMessage

import java.io.ByteArrayOutputStream
import java.util.Date

import org.greenrobot.eventbus.EventBus

/**
 * One instance holds the values of one message at a time. Nothing resets the fields between calls,
 * so a reused instance keeps the previous message's value for any key the new message lacks.
 */
class NotificationUtil {

  /**
   * Taken from the AppController singleton on first access, so the class needs no Context
   * argument, but that singleton must exist before any method here runs.
   */
  val mContext: Context by lazy {
    AppController.getInstance().applicationContext
  }

  /**
   * Fetched once on first use and shared by the channel, group and notify calls.
   */
  val notificationManager: NotificationManager by lazy {
    mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
  }

  val mInsertHelper: TKInsertHelper by lazy {
    TKInsertHelper(mContext)
  }

  /**
   * Each field starts empty and is overwritten only when the data map has the matching key.
   */
  var aModuleID: String = ""
  var aRecordID: String = ""
  var aModuleIconURL: String = ""
  var aNotificationImageURL: String = ""
  var aNotificationType: String = ""
  var aClickAction: String = ""
  var aTaskId: String = ""
  var aTitle: String = ""
  var aBody: String = ""
  var aNotificationID: String = ""
  var aNotificationCreatedDate: String = ""
  /**
   * No method of this class assigns it, so unless a caller sets it, NotificationClass receives an
   * empty string here.
   */
  var aHistoryWallID: String = ""
  var aModulePKID: String = ""
  var aActivityModuleID: String = ""
  var aNotiClass: NotificationClass? = null

  /**
   * Used as both the channel's id and its visible name, because createNotificationChannel passes
   * the same string for both. channel_name becomes the channel group's id and name.
   */
  val channelId = "tkv2"                          //ID
  val channel_name = "Tkv2 Notifications"         //Name
  var notificationBuilder: NotificationCompat.Builder? = null
  /**
   * randomNumber is the id given to notify(). uniqueInt is the request code of the activity
   * PendingIntent.
   */
  var randomNumber = 0
  var uniqueInt = 0

  companion object {
    val NotificationTypes = "notification_type"
    val NOTIFY_ID = "notify_id"
    /**
     * The key of the RemoteInput added by createReplayNotify, so a receiver reads the typed reply
     * under "input".
     */
    val KEY_TEXT_REPLY = "input"
  }

  /**
   * Set in createNotification before callMainActivity reads it. Calling callMainActivity earlier
   * throws UninitializedPropertyAccessException.
   */
  lateinit var mPushNotification: PushNotification

  //PendingIntent
  var pendinIntent: PendingIntent? = null

  val bigTextValue = "Notifications (formerly known as Echo, commonly called pinging) is a " +
          "Wikipedia web-service designed to inform users about new activity on Wikipedia in a " +
          "unified way. It provides notifications to users for a number of events related to their " +
          "account, including new talk page messages, edit reverts, mentions or links."

  /**
   * Makes sure the group exists and then registers the channel with default importance and lights.
   * Re-creating an existing channel id does not reset settings the user has changed. Any exception
   * is printed and swallowed, so a failure here does not stop the notification from being built.
   */
  private fun createNotificationChannel(groupID: String, channelID: String) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val notificationChannel = NotificationChannel(channelID, channelID, importance)
        notificationChannel.enableLights(true)
        if (!checkNotificationGroup(groupID)) {
          createNotificationGroup(groupID)
        }
        notificationChannel.group = groupID
        if (notificationManager != null) {
          notificationManager!!.createNotificationChannel(notificationChannel)
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  /**
   * Searches every existing group for a matching id. Before Android O, or on any exception, it
   * returns false, and the caller then tries to create the group.
   */
  fun checkNotificationGroup(groupID: String) : Boolean {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannelGroups = notificationManager.notificationChannelGroups
        val groups = notificationChannelGroups.filter {
          it.id == groupID
        }
        if (groups.size > 0) {
          return true
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return false
  }

  /**
   * Uses the id as the group's visible name too. Registering an id that already exists updates
   * that group rather than adding a second one.
   */
  fun createNotificationGroup(groupID: String) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        notificationManager.createNotificationChannelGroup(NotificationChannelGroup(groupID, groupID))
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Entry point for one received message. Any exception is printed, and no notification is posted
   * in that case.
   */
  fun createNotification(remoteMessage: RemoteMessage) {
    try {
      RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createNotificationChannel(channel_name, channelId)
      }
      // This value is the notification id passed to notify() and the "RandomID" extra. It is drawn
      // from the whole non-negative Int range.
      randomNumber = (0..Int.MAX_VALUE).random()
      // Because containsKey is checked first, a missing key leaves the field's earlier value in
      // place instead of clearing it.
      if (remoteMessage.data.containsKey("PushNotificationType")) {
        aNotificationType = remoteMessage.data["PushNotificationType"]!!
      }
      if (remoteMessage.data.containsKey("ModuleID")) {
        aModuleID = remoteMessage.data["ModuleID"]!!
      }
      if (remoteMessage.data.containsKey("RecordID")) {
        aRecordID = remoteMessage.data["RecordID"]!!
      }
      if (remoteMessage.data.containsKey("title")) {
        aTitle = remoteMessage.data["title"]!!
      }
      if (remoteMessage.data.containsKey("body")) {
        aBody = remoteMessage.data["body"]!!
      }
      if (remoteMessage.data.containsKey("PushNotificationID")) {
        aNotificationID = remoteMessage.data["PushNotificationID"]!!
      }
      if (remoteMessage.data.containsKey("NotificationCreatedOn")) {
        aNotificationCreatedDate = remoteMessage.data["NotificationCreatedOn"]!!
      }
      if (remoteMessage.data.containsKey("ActivityModulePKID")) {
        aModulePKID = remoteMessage.data["ActivityModulePKID"]!!
      }
      if (remoteMessage.data.containsKey("ActivityModuleID")) {
        aActivityModuleID = remoteMessage.data["ActivityModuleID"]!!
      }
      if (remoteMessage.data.containsKey("click_action")) {
        aClickAction = remoteMessage.data["click_action"]!!
      }
      if (remoteMessage.data.containsKey("ModuleIconURL")) {
        aModuleIconURL = remoteMessage.data["ModuleIconURL"]!!
      }
      if (remoteMessage.data.containsKey("NotificationImageURL")) {
        aNotificationImageURL = remoteMessage.data["NotificationImageURL"]!!
      }
      // A new record is built on every call. It is marked unread, not deleted and not archived
      // ("0"), and marked as a header ("1"), and it travels to the activity as an intent extra.
      mPushNotification = PushNotification()
      mPushNotification.setPushNotificationID(aNotificationID)
      mPushNotification.setActivityModuleID(aActivityModuleID)
      mPushNotification.setActivityModulePKID(aModulePKID)
      mPushNotification.setModuleID(aModuleID)
      mPushNotification.setRecordID(aRecordID)
      mPushNotification.setNotificationTitle(aTitle)
      mPushNotification.setNotificationText(aBody)
      mPushNotification.setNotificationTypeID(aNotificationType)
      mPushNotification.setIsRead("0")
      mPushNotification.setIsDeleted("0")
      mPushNotification.setIsArchived("0")
      mPushNotification.setCreatedOn(aNotificationCreatedDate)
      mPushNotification.setIsHeader("1")
      mPushNotification.setModuleIconURL(aModuleIconURL)
      mPushNotification.setNotificationImageURL(aNotificationImageURL)
      // Only the title goes out on the bus, so subscribers learn that a message arrived but get
      // none of its other fields.
      val messageEventBus = MessageEvent()
      messageEventBus.setTitle(aTitle)
      EventBus.getDefault().post(messageEventBus)
      // The first argument is the notification id as a string, which matches the "RandomID" extra.
      // aRecordID fills two positions.
      aNotiClass = NotificationClass("" + randomNumber, aRecordID,
          aTitle, aNotificationID, aBody, "", aNotificationCreatedDate,
          "", "", aRecordID, aModuleID, aHistoryWallID, aModulePKID,
          aActivityModuleID)
      // Masking with 0xfffffff keeps the low 28 bits of the clock, so the value is always a
      // non-negative Int below 268435456 and repeats about every 74.6 hours. Different request
      // codes stop FLAG_UPDATE_CURRENT from overwriting the extras of earlier pending
      // notifications. Two messages in the same millisecond share a code, and the later extras
      // win.
      uniqueInt = (System.currentTimeMillis() and 0xfffffff).toInt()
      // This must run after mPushNotification and aNotiClass are built, because the intent carries
      // both. It must also run before createCustomNotification, which uses it as the content
      // intent.
      pendinIntent = callMainActivity()
      createCustomNotification()
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun createCustomNotificationUpdated() {
    BitmapFactory.decodeResource(mContext.applicationContext.resources, R.drawable.ic_logo)
    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val bitMapIcon = getBitmapFromURL("")
    val smallView = RemoteViews(mContext.packageName, R.layout.custom_push)
    smallView.setImageViewResource(R.id.image, R.mipmap.ic_launcher)
    smallView.setTextViewText(R.id.title, aTitle)
    smallView.setTextViewText(R.id.text, aBody)
    smallView.setImageViewResource(R.id.notify_type, R.mipmap.ic_launcher)
    val largeView = RemoteViews(mContext.packageName, R.layout.custom_push_expand)
    largeView.setImageViewResource(R.id.image, R.mipmap.ic_launcher)
    largeView.setTextViewText(R.id.title, aTitle)
    largeView.setTextViewText(R.id.text, aBody)
    largeView.setImageViewResource(R.id.notify_type, R.mipmap.ic_launcher)
    val checkBitmap = bitMapIcon.get()
    largeView.setImageViewBitmap(R.id.large_image, checkBitmap)
    notificationBuilder = NotificationCompat.Builder(mContext, channelId)
    notificationBuilder!!
        .setWhen(System.currentTimeMillis())
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(aTitle)
        .setContentText(aBody)
        .setAutoCancel(true)
        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        .setCustomContentView(smallView)
        .setCustomBigContentView(largeView)
    val notificationCompat = notificationBuilder!!.build()
    //NotificationTarget
    val notificationTarget = NotificationTarget(
        mContext,
        R.id.large_image,
        largeView,
        notificationCompat,
        randomNumber
    )
    val url = "http://media.example:8888/container/photos/sample_image.jpg"
    Glide.with(mContext)
        .asBitmap()
        .load(url)
        .into(notificationTarget)
    notificationManager.notify(randomNumber, notificationCompat)
  }


  /**
   * Builds a base notification with the title, the body as big text, auto-cancel, the content
   * intent and the default sound, then changes its style per message kind. Every image load blocks
   * the thread, and any exception outside the inner try blocks drops the whole notification.
   */
  private fun createCustomNotification() {
    try {
      val notificationSound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
      val placeholderRequest = Glide.with(mContext)
          .asBitmap()
          .load(R.drawable.ic_doctor)
          .apply(RequestOptions.circleCropTransform())
          .submit()
      val moduleIconBitmap = placeholderRequest.get()
      // An empty icon URL falls back to the bundled logo. Otherwise the icon is loaded over the
      // network, and a failed load throws out of get(), so no notification is shown.
      val moduleIconBitmapFuture = if(aModuleIconURL.count() == 0) {
        BitmapFactory.decodeResource(mContext.resources, R.drawable.ic_logo)
      } else {
        getBitmapFromURL(aModuleIconURL).get()
      }
      notificationBuilder = NotificationCompat.Builder(mContext, channelId)
      notificationBuilder!!
          .setWhen(System.currentTimeMillis())
          .setSmallIcon(R.drawable.ic_logo)
          .setContentTitle(aTitle)
          .setContentText(aBody)
          .setAutoCancel(true)
          .setStyle(NotificationCompat.BigTextStyle().bigText(aBody))
          .setContentIntent(pendinIntent)
      // From Android O on, the channel's sound setting decides what plays, not this call.
      notificationBuilder!!.setSound(notificationSound)
      // notifyType returns only "Image_Notification" or "Text_Notification", depending on whether
      // an image URL was received.
      when(notifyType()) {

        "Image_Notification" -> {
          if(aNotificationImageURL.count() != 0) {
            // The sender shown by MessagingStyle, named after the title and shown with the module
            // icon.
            val user = Person.Builder()
                .setName(aTitle)
                .setIcon(IconCompat.createWithBitmap(moduleIconBitmapFuture))
                .setImportant(true)
                .setBot(true)
                .build()
            var aJPEGFuture: Bitmap?=null
            try {
              // The result is used only as a success flag, which decides whether the picture is
              // attached or, before P, whether BigPictureStyle is used.
              aJPEGFuture = Glide.with(mContext)
                  .asBitmap()
                  .load(aNotificationImageURL)
                  .submit()
                  .get()
            }
            catch (e: Exception) {
              // the image could not be loaded; continue without it
            }
            var bitmapUri: Uri? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
              // Like the load above, a failure here only leaves bitmapUri null, and the message then
              // goes without the picture. Each call also writes a copy of the image into the shared
              // MediaStore images.
              try {
                bitmapUri = getImageUri(mContext, getBitmapFromURL(aNotificationImageURL).get())
              }
              catch (e: Exception) {
                // the image could not be stored; continue without it
              }
              // A second message with empty text whose only content is the image. It is attached
              // only if both the load and the MediaStore insert succeeded.
              val notificationMessage = NotificationCompat.MessagingStyle.Message("", Date().time, user)
              if (aJPEGFuture != null && bitmapUri != null) {
                notificationMessage.setData("image/*", bitmapUri)
              }
              notificationBuilder!!.color =
                  ContextCompat.getColor(mContext, R.color.colorPrimary)
              notificationBuilder!!.setStyle(
                  NotificationCompat.MessagingStyle(user)
                      .addMessage(aBody, Date().time, user)
                      .addMessage(notificationMessage)
                      .setGroupConversation(true)
              )
            } else {
              // Before Android P, the picture is shown with BigPictureStyle instead of an image
              // inside MessagingStyle.
              notificationBuilder!!.setLargeIcon(moduleIconBitmapFuture)
              if (aJPEGFuture != null) {
                // The image is loaded a second time here. If that load throws, the outer catch
                // drops the notification even though the first load worked.
                notificationBuilder!!.setStyle(
                    NotificationCompat.BigPictureStyle()
                        .bigPicture(getBitmapFromURL(aNotificationImageURL).get())
                        .bigLargeIcon(moduleIconBitmapFuture)
                )
              } else {
                // Fallback when the first image load failed: the body alone as a single message.
                notificationBuilder!!.setStyle(
                    NotificationCompat.MessagingStyle(user)
                        .addMessage(aBody, Date().time, user)
                )
              }
            }
          }
        }

        "Text_Notification" -> {
          // A text message gets the module icon as its large icon and a one-message conversation
          // from the title-named sender.
          notificationBuilder!!.setLargeIcon(moduleIconBitmapFuture)
          val user = Person.Builder()
              .setName(aTitle)
              .setIcon(IconCompat.createWithBitmap(moduleIconBitmapFuture))
              .setImportant(true)
              .setBot(true)
              .build()
          notificationBuilder!!.setStyle(
              NotificationCompat.MessagingStyle(user)
                  .addMessage(aBody, Date().time, user)
                  .setGroupConversation(true)
          )
        }

        NotificationType.actionNotify.name -> {
          notificationBuilder!!
              .addAction(
                  R.drawable.ic_add,
                  "Snooze",
                  pendinIntent
              )
        }

        NotificationType.replyActionNotify.name -> {
          pendinIntent?.let {
            createReplayNotify(notificationBuilder!!, it)
          }
        }

        NotificationType.standardNotify.name -> {
          notificationBuilder!!.setContentInfo("Info")
        }
      }
      // Ids are random across the whole Int range, so each message almost always gets its own
      // entry rather than replacing an earlier one.
      notificationManager.notify(randomNumber, notificationBuilder!!.build())
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * submit() starts the load and returns a future. The caller's get() blocks until the bitmap is
   * ready and throws if the load fails.
   */
  private fun getBitmapFromURL(aURL: String): FutureTarget<Bitmap> {
    return Glide.with(mContext)
        .asBitmap()
        .load(aURL)
        .submit()
  }

  /**
   * CLEAR_TOP brings an existing instance of the main activity to the top instead of stacking a
   * new one. FLAG_IMMUTABLE stops other apps from changing the extras, and FLAG_UPDATE_CURRENT
   * replaces the extras of an earlier intent with the same request code.
   */
  private fun callMainActivity(): PendingIntent? {
    val activityIntent = Intent(mContext, TKMainActivity::class.java)
    activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    activityIntent.putExtra("nClass", aNotiClass)
    activityIntent.putExtra("nFlag", true)
    activityIntent.putExtra("RandomID", "" + randomNumber)
    activityIntent.putExtra("PushNotification", mPushNotification)
    return PendingIntent.getActivity(
        mContext, uniqueInt,
        activityIntent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )
  }

  /**
   * Adds an action whose button label is R.string.ok, with a text field labeled R.string.replay
   * that is stored under KEY_TEXT_REPLY. It uses the intent it is given, so the action opens the
   * same activity as a tap on the notification. On an exception the builder is left without the
   * action.
   */
  fun createReplayNotify(notificationBuilder: NotificationCompat.Builder, pendinIntent: PendingIntent) {
    try {
      val REPLY = mContext.getResources().getString(R.string.replay)
      val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY).run {
        setLabel(REPLY)
        build()
      }
      val movieRecomendAction: NotificationCompat.Action = NotificationCompat.Action.Builder(
          android.R.drawable.ic_input_add, mContext.getString(R.string.ok), pendinIntent)
          .addRemoteInput(remoteInput)
          .build()
      notificationBuilder.addAction(movieRecomendAction)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Returns the image kind whenever any image URL was received, even one that later fails to load.
   */
  fun notifyType(): String {
    return if(aNotificationImageURL.count() == 0) {
      "Text_Notification"
    }
    else {
      "Image_Notification"
    }
  }

  /**
   * insertImage saves the bitmap to the shared image collection with the title "Title" and returns
   * its content URI as a string, or null when the insert fails. Uri.parse then throws on null, and
   * the caller's try block catches that.
   */
  fun getImageUri(inContext: Context, inImage: Bitmap): Uri {
    val bytes = ByteArrayOutputStream()
    inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    val path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null)
    return Uri.parse(path)
  }
}
