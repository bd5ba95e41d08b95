package app.event

import android.util.Log
import com.blankj.utilcode.util.BusUtils
import java.io.ByteArrayInputStream
import java.io.DataInputStream

/**
 * Does at start what utilcode's bus plugin generated at build time: fills BusUtils' registry.
 * For each subscriber class below it reads the methods annotated with @BusUtils.Bus and passes
 * each to BusUtils' private registerBus(tag, className, funName, paramType, paramName, sticky,
 * threadMode, priority). @BusUtils.Bus is kept in the class file only (retention CLASS, invisible
 * to reflection), so it is read from the class file, as the plugin read it. Without this registry
 * BusUtils.post reaches no one. A class that is not in the build is skipped.
 */
object BusRegistry {

    private const val TAG = "BusRegistry"
    private const val BUS = "Lcom/blankj/utilcode/util/BusUtils\$Bus;"

    /** The classes that declare @BusUtils.Bus methods (subclasses are found by BusUtils). */
    private val SUBSCRIBERS = listOf(
        "com.sellelin.destiny.module.authentication.activity.ApplyPartnerActivity",
        "com.sellelin.destiny.module.authentication.activity.AuthCertificationActivity",
        "com.sellelin.destiny.module.authentication.activity.AuthenticationActivity",
        "com.sellelin.destiny.module.authentication.activity.SubmitAuthRealInfoActivity",
        "com.sellelin.destiny.module.chat.CancelCoverFaceApplyActivity",
        "com.sellelin.destiny.module.chat.PrivateCallActivity",
        "com.sellelin.destiny.module.chat.RoomDatingApplyActivity",
        "com.sellelin.destiny.module.chat.subview.ChatSubView",
        "com.sellelin.destiny.module.chat.subview.LiveSubView",
        "com.sellelin.destiny.module.chat.widget.PanelAudioRecordView",
        "com.sellelin.destiny.module.chat.widget.SendGiftView",
        "com.sellelin.destiny.module.dance.MainNewDanceFragment",
        "com.sellelin.destiny.module.girlfriend.popupwindow.ActualIncomePop",
        "com.sellelin.destiny.module.girlfriend.view.GirlfriendRoomContentView",
        "com.sellelin.destiny.module.girlfriend.view.ListenMusicView",
        "com.sellelin.destiny.module.groupChat.activity.GroupChatActivity",
        "com.sellelin.destiny.module.groupChat.activity.GroupEditActivity",
        "com.sellelin.destiny.module.groupChat.activity.GroupInteriorChatActivity",
        "com.sellelin.destiny.module.groupChat.activity.GroupManageActivity",
        "com.sellelin.destiny.module.groupChat.activity.GroupSettingActivity",
        "com.sellelin.destiny.module.groupChat.activity.RecruitSisterActivity",
        "com.sellelin.destiny.module.groupChat.view.GroupChatMessageView",
        "com.sellelin.destiny.module.login.activity.LoginEntryActivity",
        "com.sellelin.destiny.module.lottery.view.LotteryPopView",
        "com.sellelin.destiny.module.main.MainActivity",
        "com.sellelin.destiny.module.main.widget.AllowTableTimerPop",
        "com.sellelin.destiny.module.message.activity.SayHelloFemaleCardListActivity",
        "com.sellelin.destiny.module.message.fragment.BaseMessageFragment",
        "com.sellelin.destiny.module.message.fragment.MessageFragment",
        "com.sellelin.destiny.module.message.widget.SayHelloCardView",
        "com.sellelin.destiny.module.mine.activity.BlackMemberDetailsActivity",
        "com.sellelin.destiny.module.mine.activity.ChargeActivity",
        "com.sellelin.destiny.module.mine.activity.MyEarnActivity",
        "com.sellelin.destiny.module.mine.activity.PersonalDecorationListActivity",
        "com.sellelin.destiny.module.mine.activity.RoseSettingActivity",
        "com.sellelin.destiny.module.mine.fragement.MainMenuFragment",
        "com.sellelin.destiny.module.mine.presenter.ChargePresenter",
        "com.sellelin.destiny.module.room.view.ChargeMoneyPopupWindow",
        "com.sellelin.destiny.module.tabmain.MainFindObjectFragment",
        "com.sellelin.destiny.module.tabmain.fragment.MainRoomListFragment",
        "com.sellelin.destiny.module.tabmain.fragment.MainTabFragment",
        "com.sellelin.destiny.module.task.activity.TaskFragment",
        "com.sellelin.destiny.module.userhome.activity.EditPersonalInfoActivity",
        "com.sellelin.destiny.module.userhome.activity.UserHomePageActivity",
        "com.sellelin.destiny.module.web.activity.CommonWebViewActivity",
    )

    private class Bus(val funName: String, val paramType: String, val values: Map<String, Any?>)

    /** Set with the registry, which lives as long as BusUtils' own (one per class loader). */
    private var registered = false

    /**
     * Called from MainApplication.onCreate, before any object registers itself. Only the first
     * call fills the registry: an Application created again in the same process (as each
     * Robolectric test does) finds it filled, and a second fill would deliver every post twice.
     */
    @JvmStatic
    @Synchronized
    fun registerAll() {
        if (registered) return
        registered = true
        val busUtils = BusUtils::class.java
        val instance = busUtils.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
        val registerBus = busUtils.getDeclaredMethod(
            "registerBus", String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType
        ).apply { isAccessible = true }
        val loader = BusRegistry::class.java.classLoader!!
        for (className in SUBSCRIBERS) {
            val bytes = loader.getResourceAsStream(className.replace('.', '/') + ".class")?.use { it.readBytes() }
            if (bytes == null) {
                Log.w(TAG, "$className is not in the build; its buses are not registered.")
                continue
            }
            for (bus in readBuses(bytes)) {
                val paramName = if (bus.paramType.isEmpty()) "" else
                    Class.forName(className, false, loader).declaredMethods.first {
                        it.name == bus.funName && it.parameterCount == 1 && it.parameterTypes[0].name == bus.paramType
                    }.parameters[0].name
                registerBus.invoke(
                    instance, bus.values["tag"], className, bus.funName, bus.paramType, paramName,
                    bus.values["sticky"] == 1, bus.values["threadMode"] ?: "POSTING", bus.values["priority"] ?: 0
                )
            }
        }
    }

    /** The @BusUtils.Bus methods of one class file, with the annotation's given values. */
    private fun readBuses(bytes: ByteArray): List<Bus> {
        val input = DataInputStream(ByteArrayInputStream(bytes))
        input.skipBytes(8) // magic, minor and major version
        val pool = arrayOfNulls<Any>(input.readUnsignedShort())
        var index = 1
        while (index < pool.size) {
            when (input.readUnsignedByte()) {
                1 -> pool[index] = input.readUTF()
                3 -> pool[index] = input.readInt()
                5, 6 -> input.skipBytes(8).also { index++ } // long and double take two entries
                7, 8, 16, 19, 20 -> input.skipBytes(2)
                15 -> input.skipBytes(3)
                else -> input.skipBytes(4) // float, refs, name-and-type, dynamic
            }
            index++
        }
        input.skipBytes(6) // access flags, this class, super class
        input.skipBytes(2 * input.readUnsignedShort()) // interfaces
        repeat(input.readUnsignedShort()) { // fields
            input.skipBytes(6)
            repeat(input.readUnsignedShort()) { input.skipBytes(2); input.skipBytes(input.readInt()) }
        }
        val buses = ArrayList<Bus>()
        repeat(input.readUnsignedShort()) { // methods
            input.skipBytes(2)
            val name = pool[input.readUnsignedShort()] as String
            val desc = pool[input.readUnsignedShort()] as String
            repeat(input.readUnsignedShort()) {
                val attribute = pool[input.readUnsignedShort()]
                val length = input.readInt()
                if (attribute != "RuntimeInvisibleAnnotations") {
                    input.skipBytes(length)
                } else repeat(input.readUnsignedShort()) {
                    val type = pool[input.readUnsignedShort()]
                    val values = HashMap<String, Any?>()
                    repeat(input.readUnsignedShort()) { values[pool[input.readUnsignedShort()] as String] = readValue(input, pool) }
                    if (type == BUS) buses.add(Bus(name, paramType(desc), values))
                }
            }
        }
        return buses
    }

    /** An element value: a constant, an enum constant's name, or an array or annotation (read past). */
    private fun readValue(input: DataInputStream, pool: Array<Any?>): Any? = when (input.readUnsignedByte().toChar()) {
        'e' -> {
            input.skipBytes(2) // the enum type
            pool[input.readUnsignedShort()]
        }
        '[' -> List(input.readUnsignedShort()) { readValue(input, pool) }
        '@' -> {
            input.skipBytes(2) // the annotation type
            repeat(input.readUnsignedShort()) { input.skipBytes(2); readValue(input, pool) }
        }
        else -> pool[input.readUnsignedShort()]
    }

    /** The name Class.forName knows the one parameter by ("int", "a.b.C", "a.b.C$D"), or "" for none. */
    private fun paramType(desc: String): String {
        val param = desc.substring(1, desc.indexOf(')'))
        return when {
            param.isEmpty() -> ""
            param.startsWith("L") -> param.substring(1, param.length - 1).replace('/', '.')
            param.startsWith("[") -> param.replace('/', '.')
            else -> mapOf('Z' to "boolean", 'B' to "byte", 'C' to "char", 'S' to "short", 'I' to "int",
                'J' to "long", 'F' to "float", 'D' to "double").getValue(param[0])
        }
    }
}
