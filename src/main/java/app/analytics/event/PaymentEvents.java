/*
 * Builds payment-related analytics events (car and wine purchases, charges, rose consumption and
 * income, VIP subscriptions, cash-out requests, refunds). Each event is a new JSON object handed
 * to the shared EventTracker under a fixed event name. All methods are reached through the single
 * Companion exposed as INSTANCE. The static consumeDefault and incomeDefault helpers fill selected
 * arguments from a bit mask and then delegate to consume and income. The event methods other than
 * notifyCharged catch and discard any exception, so a failed put or send never reaches the caller,
 * and a completed charge also records has_charged=true through ProfileEvents.
 */
package app.analytics.event;

import app.analytics.tracker.EventTracker;
import kotlin.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 付费相关事件
 * </p>
 */
@Metadata
public final class PaymentEvents {
    /**
     * Shared instance through which callers reach every event method of this class.
     */
    public static final Companion INSTANCE = new Companion();

    /**
     * Keeps no fields, so every call works only on the JSON object it builds and calls share no
     * state.
     */
    @Metadata
    public static final class Companion {
        private Companion() {
        }

        // Applies default values for the arguments whose bits are set in mask.
        public static void consumeDefault(
                Companion companion,
                int incomeUserId,
                String incomeGender,
                String incomeNickname,
                int payUserId,
                String payUserGender,
                String payNickname,
                int rose,
                String targetEvent,
                String targetSubEvent,
                Boolean hasGroup,
                boolean fromBag,
                int mask,
                Object marker) {
            // Mask bit 4 stands for incomeNickname and bit 32 for payNickname, each defaulting to
            // the empty string; for example mask 36 (4 | 32) blanks both nicknames and passes
            // every other argument through.
            if ((mask & 4) != 0) {
                incomeNickname = "";
            }
            String resolvedIncomeNickname = incomeNickname;
            if ((mask & 32) != 0) {
                payNickname = "";
            }
            // Bit 512 replaces hasGroup with null and bit 1024 forces fromBag to false; an
            // argument whose bit is clear, or whose bit is not tested here, is forwarded as given.
            companion.consume(
                    incomeUserId,
                    incomeGender,
                    resolvedIncomeNickname,
                    payUserId,
                    payUserGender,
                    payNickname,
                    rose,
                    targetEvent,
                    targetSubEvent,
                    (mask & 512) != 0 ? null : hasGroup,
                    (mask & 1024) != 0 ? false : fromBag);
        }

        // Applies default values for the arguments whose bits are set in mask.
        public static void incomeDefault(
                Companion companion,
                int incomeUserId,
                String incomeGender,
                String incomeNickname,
                int payUserId,
                String payUserGender,
                String payNickname,
                int amount,
                int rose,
                String targetEvent,
                String targetSubEvent,
                Boolean hasGroup,
                int mask,
                Object marker) {
            // Same nickname bits (4 and 32) as consumeDefault, but amount comes before rose in
            // this argument list, so the hasGroup bit here is 1024 rather than 512.
            if ((mask & 4) != 0) {
                incomeNickname = "";
            }
            String resolvedIncomeNickname = incomeNickname;
            if ((mask & 32) != 0) {
                payNickname = "";
            }
            // With bit 1024 set, hasGroup becomes null, and consume's and income's put then leaves
            // has_group out of the payload entirely.
            companion.income(
                    incomeUserId,
                    incomeGender,
                    resolvedIncomeNickname,
                    payUserId,
                    payUserGender,
                    payNickname,
                    amount,
                    rose,
                    targetEvent,
                    targetSubEvent,
                    (mask & 1024) != 0 ? null : hasGroup);
        }

        public final void buyCar(int costRoseCount, String carName) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cost_rose_count", costRoseCount);
                jsonObject.put("car_name", carName);
                EventTracker.INSTANCE.sendEvent("buy_car", jsonObject);
            } catch (Exception ignored) {
            }
        }

        public final void buyWine(String buyScene, int amount, int wineAmount) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("buy_scene", buyScene);
                jsonObject.put("amount", amount);
                jsonObject.put("wine_amount", wineAmount);
                EventTracker.INSTANCE.sendEvent("buy_wine", jsonObject);
            } catch (Exception ignored) {
            }
        }

        /**
         * amountRmb is boxed with Float.valueOf, so the Object overload of put is chosen instead
         * of the double one.
         */
        public final void charge(float amountRmb, long roseCount, String chargeScene) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount_rmb", Float.valueOf(amountRmb));
                jsonObject.put("rose_count", roseCount);
                jsonObject.put("charge_scene", chargeScene);
                EventTracker.INSTANCE.sendEvent("charge", jsonObject);
                // The profile flag is written only after sendEvent returns; if building or sending
                // throws, notifyCharged is skipped, and a JSONException from notifyCharged itself
                // is swallowed by the same catch.
                notifyCharged();
            } catch (Exception ignored) {
            }
        }

        /**
         * hasGroup is a Boolean, so put resolves to the Object overload, and put with a null value
         * removes the key; null strings or a null hasGroup therefore drop their keys, while
         * is_from_bag is always present because fromBag is a primitive.
         */
        public final void consume(
                int incomeUserId,
                String incomeGender,
                String incomeNickname,
                int payUserId,
                String payUserGender,
                String payNickname,
                int rose,
                String targetEvent,
                String targetSubEvent,
                Boolean hasGroup,
                boolean fromBag) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("income_user_id", incomeUserId);
                jsonObject.put("income_gender", incomeGender);
                jsonObject.put("income_nickname", incomeNickname);
                jsonObject.put("pay_user_id", payUserId);
                jsonObject.put("pay_user_gender", payUserGender);
                jsonObject.put("pay_nickname", payNickname);
                jsonObject.put("rose", rose);
                jsonObject.put("target_event", targetEvent);
                jsonObject.put("target_sub_event", targetSubEvent);
                jsonObject.put("has_group", hasGroup);
                jsonObject.put("is_from_bag", fromBag);
                EventTracker.INSTANCE.sendEvent("consume", jsonObject);
            } catch (Exception ignored) {
            }
        }

        /**
         * Same fields and null handling as consume, plus amount and without is_from_bag.
         */
        public final void income(
                int incomeUserId,
                String incomeGender,
                String incomeNickname,
                int payUserId,
                String payUserGender,
                String payNickname,
                int amount,
                int rose,
                String targetEvent,
                String targetSubEvent,
                Boolean hasGroup) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("income_user_id", incomeUserId);
                jsonObject.put("income_gender", incomeGender);
                jsonObject.put("income_nickname", incomeNickname);
                jsonObject.put("pay_user_id", payUserId);
                jsonObject.put("pay_user_gender", payUserGender);
                jsonObject.put("pay_nickname", payNickname);
                jsonObject.put("amount", amount);
                jsonObject.put("rose", rose);
                jsonObject.put("target_event", targetEvent);
                jsonObject.put("target_sub_event", targetSubEvent);
                jsonObject.put("has_group", hasGroup);
                EventTracker.INSTANCE.sendEvent("income", jsonObject);
            } catch (Exception ignored) {
            }
        }

        /**
         * Has no try block of its own, hence the declared JSONException; charge calls it inside
         * its catch-all, but any other caller must handle the exception.
         */
        public final void notifyCharged() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("has_charged", true);
            ProfileEvents.INSTANCE.saveProfile(jsonObject);
        }

        public final void subscribeVip(int amountRmb, String subscribeType, String subscribeScene) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount_rmb", amountRmb);
                jsonObject.put("subscribe_type", subscribeType);
                jsonObject.put("subscribe_scene", subscribeScene);
                EventTracker.INSTANCE.sendEvent("subscribe_vip", jsonObject);
            } catch (Exception ignored) {
            }
        }

        /**
         * The amount here is a long, unlike the int of subscribeVip and the float of charge.
         */
        public final void applyForCashOut(long amountRmb) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("amount_rmb", amountRmb);
                EventTracker.INSTANCE.sendEvent("apply_for_cash_out", jsonObject);
            } catch (Exception ignored) {
            }
        }

        /**
         * Roses handed back to the current user (e.g. an unanswered Biu). Failures are swallowed.
         */
        public final void refund(
                int targetUserId,
                String targetGender,
                String targetUsername,
                int currentUserId,
                String currentUserGender,
                String currentUserNickname,
                int rnsTransactionId,
                int roseCount,
                String transactionName,
                String desc) {
            // Uses target_ and current_ keys rather than the income_ and pay_ keys of consume and
            // income, so the two kinds of event share no user field names.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("target_user_id", targetUserId);
                jsonObject.put("target_gender", targetGender);
                jsonObject.put("target_username", targetUsername);
                jsonObject.put("current_user_id", currentUserId);
                jsonObject.put("current_user_gender", currentUserGender);
                jsonObject.put("current_user_nickname", currentUserNickname);
                jsonObject.put("rns_transaction_id", rnsTransactionId);
                jsonObject.put("rose_count", roseCount);
                jsonObject.put("transaction_name", transactionName);
                jsonObject.put("desc", desc);
                EventTracker.INSTANCE.sendEvent("refund", jsonObject);
            } catch (Exception ignored) {
            }
        }
    }
}
