/*
 * Checks that each custom IM attachment type survives a trip through the parser registered for
 * incoming custom messages, and that bad input yields nothing. For each class in TYPES, build
 * fills the widest public constructor with distinct values through valueFor, which recurses into
 * nested beans. wireForm turns the result into the JSON body as it arrives, and the parsed object
 * is compared to the sent one by class and by Gson serialisation. A second test expects null for
 * an unknown type code, truncated JSON and a null body.
 */
package com.sellelin.destiny.nim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.blankj.utilcode.util.GsonUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.sellelin.destiny.nim.attachment.BaseMessageAttachment;
import com.sellelin.destiny.nim.attachment.ChatGirlGroupShareAttachment;
import com.sellelin.destiny.nim.attachment.DingMessageAttachment;
import com.sellelin.destiny.nim.attachment.DingReturnMessageAttachment;
import com.sellelin.destiny.nim.attachment.GiftMessageAttachment;
import com.sellelin.destiny.nim.attachment.GiftSystemMessageAttachment;
import com.sellelin.destiny.nim.attachment.GirlFriendGiftAttachment;
import com.sellelin.destiny.nim.attachment.GirlFriendShareAttachment;
import com.sellelin.destiny.nim.attachment.GroupGiftMessageAttachment;
import com.sellelin.destiny.nim.attachment.GroupIntroduceMessageAttachment;
import com.sellelin.destiny.nim.attachment.InviteCreateRoomAttachment;
import com.sellelin.destiny.nim.attachment.NimCustomMessageParser;
import com.sellelin.destiny.nim.attachment.RedBagMessageAttachment;
import com.sellelin.destiny.nim.attachment.RemoveBlurStatusMessageAttachment;
import com.sellelin.destiny.nim.attachment.RoomMessageAttachment;
import com.sellelin.destiny.nim.attachment.RoomVideoChatAttachment;
import com.sellelin.destiny.nim.attachment.VideoStatusMessageAttachment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's custom IM messages travel as the attachment's toJson (the server's girlfriend gift with
 * nested user objects) and come back through the parser MainApplication registers: every type the
 * parser knows must come back as the same class with the same fields.
 */
@RunWith(RobolectricTestRunner.class)
public class NimCustomMessageParserTest {

    /**
     * Position matters: the class at index i must report type code i + 1 from getType(), which the
     * round-trip test asserts, so a new type goes at the end with the next code.
     */
    private static final List<Class<? extends BaseMessageAttachment>> TYPES = Arrays.asList(
            RoomMessageAttachment.class,               // 1
            InviteCreateRoomAttachment.class,          // 2
            VideoStatusMessageAttachment.class,        // 3
            RoomVideoChatAttachment.class,             // 4
            GiftMessageAttachment.class,               // 5
            RemoveBlurStatusMessageAttachment.class,   // 6
            GiftSystemMessageAttachment.class,         // 7
            GirlFriendGiftAttachment.class,            // 8
            DingMessageAttachment.class,               // 9
            DingReturnMessageAttachment.class,         // 10
            ChatGirlGroupShareAttachment.class,        // 11
            GroupIntroduceMessageAttachment.class,     // 12
            GirlFriendShareAttachment.class,           // 13
            GroupGiftMessageAttachment.class,          // 14
            RedBagMessageAttachment.class);            // 15

    @Test
    public void everyCustomTypeRoundTripsThroughTheParser() throws Exception {
        // One parser instance serves every type, so the test also shows that parsing one body
        // leaves nothing that changes the next result.
        NimCustomMessageParser parser = new NimCustomMessageParser();
        for (int i = 0; i < TYPES.size(); i++) {
            BaseMessageAttachment sent = build(TYPES.get(i));
            // Guards the list order against the classes' own codes; for example index 7 must be
            // GirlFriendGiftAttachment reporting 8.
            assertEquals(TYPES.get(i).getSimpleName() + " type code", i + 1, sent.getType());

            MsgAttachment received = parser.parse(wireForm(sent));

            assertNotNull(TYPES.get(i).getSimpleName() + " not parsed", received);
            // An exact class match is required, so a subclass or a sibling class with the same
            // fields fails here even if the JSON comparison would pass.
            assertSame(TYPES.get(i), received.getClass());
            // Comparing Gson output covers every serialised field at once; a field the parser
            // leaves at its default shows as a differing value such as "v2" against null.
            assertEquals(TYPES.get(i).getSimpleName() + " fields",
                    GsonUtils.toJson(sent), GsonUtils.toJson(received));
        }
    }

    @Test
    public void unknownTypeAndBrokenJsonGiveNoAttachment() {
        NimCustomMessageParser parser = new NimCustomMessageParser();
        // Type 16 is one past the last code in TYPES, so it stands for any code the parser does
        // not map.
        assertNull(parser.parse("{\"type\":16,\"redBagID\":3}"));
        // Truncated JSON must give null rather than let the parse error escape.
        assertNull(parser.parse("{\"type\":5,"));
        assertNull(parser.parse(null));
    }

    /**
     * The body as it travels: the attachment's toJson, except for GirlFriendGiftAttachment, which
     * only the server sends, with each side's user as a nested "userInfo" / "targetUserInfo" object
     * (the nested UserInfo its parser reads).
     */
    private static String wireForm(BaseMessageAttachment sent) throws Exception {
        if (!(sent instanceof GirlFriendGiftAttachment)) {
            return sent.toJson(false);
        }
        // Starts from the attachment's own JSON so every field other than the user ones stays
        // exactly as sent.
        JSONObject body = new JSONObject(sent.toJson(false));
        GirlFriendGiftAttachment g = (GirlFriendGiftAttachment) sent;
        // Any of these flat user keys the toJson wrote are removed, because the parser is expected
        // to fill them from the nested objects, not from top-level keys.
        for (String flat : new String[]{"userID", "nickname", "avatar", "gender", "targetUserID",
                "targetNickname", "targetAvatar", "targetGender"}) {
            body.remove(flat);
        }
        // The nested objects take their values from the built attachment's getters, so the
        // comparison at the end still expects the same "v…" strings and numbers.
        body.put("userInfo", new JSONObject().put("userID", g.getUserID()).put("nickname", g.getNickname())
                .put("avatar", g.getAvatar()).put("gender", g.getGender()));
        body.put("targetUserInfo", new JSONObject().put("userID", g.getTargetUserID())
                .put("nickname", g.getTargetNickname()).put("avatar", g.getTargetAvatar())
                .put("gender", g.getTargetGender()));
        return body.toString();
    }

    /**
     * The attachment built with its fullest constructor, every argument set to a value of its own
     * (strings "v1", "v2" …, numbers 1, 2 …, flags true), so a field the parser drops or swaps
     * shows in the comparison.
     */
    private static BaseMessageAttachment build(Class<? extends BaseMessageAttachment> type) throws Exception {
        // Picks the constructor with the most parameters; on a tie the first one getConstructors
        // returns is kept.
        Constructor<?> fullest = null;
        for (Constructor<?> c : type.getConstructors()) {
            // Skipped because such a constructor takes a bitmask and a marker argument that
            // valueFor cannot supply.
            if (isDefaultsBridge(c)) {
                continue;
            }
            if (fullest == null || c.getParameterCount() > fullest.getParameterCount()) {
                fullest = c;
            }
        }
        Class<?>[] params = fullest.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            // Numbering from 1 gives each argument its own value: in a three-argument constructor
            // of String, int and String the arguments are "v1", 2 and "v3".
            args[i] = valueFor(params[i], i + 1);
        }
        return (BaseMessageAttachment) fullest.newInstance(args);
    }

    private static boolean isDefaultsBridge(Constructor<?> c) {
        Class<?>[] p = c.getParameterTypes();
        // Kotlin emits its default-argument constructors with DefaultConstructorMarker as the last
        // parameter, which identifies them.
        return p.length > 0 && p[p.length - 1].getName().equals("kotlin.jvm.internal.DefaultConstructorMarker");
    }

    private static Object valueFor(Class<?> t, int n) throws Exception {
        if (t == String.class) {
            return "v" + n;
        } else if (t == int.class || t == Integer.class) {
            return n;
        } else if (t == long.class || t == Long.class) {
            // Longs are scaled so they differ from the ints; argument 4 gets 4000.
            return (long) n * 1000;
        } else if (t == boolean.class || t == Boolean.class) {
            return true;
        } else if (t == double.class || t == Double.class) {
            // The half keeps doubles apart from the ints; argument 2 gets 2.5.
            return n + 0.5;
        } else if (t == float.class || t == Float.class) {
            return n + 0.5f;
        } else if (List.class.isAssignableFrom(t)) {
            // Lists stay empty, so their element types never need building.
            return new ArrayList<>();
        }
        // A nested bean: built the same way, so its fields are set too.
        Constructor<?> fullest = null;
        for (Constructor<?> c : t.getConstructors()) {
            if (!isDefaultsBridge(c) && (fullest == null || c.getParameterCount() > fullest.getParameterCount())) {
                fullest = c;
            }
        }
        // Interfaces, abstract classes and types without a public constructor get null, so such a
        // field is compared as null on both sides.
        if (fullest == null || Modifier.isAbstract(t.getModifiers())) {
            return null;
        }
        Class<?>[] params = fullest.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            // Nested numbering is n * 10 + i + 1, so a bean at argument 3 with two String fields
            // gets "v31" and "v32", apart from the outer values.
            args[i] = valueFor(params[i], n * 10 + i + 1);
        }
        return fullest.newInstance(args);
    }
}
