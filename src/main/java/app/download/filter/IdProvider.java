/*
 * Supplies a nullable Integer id. The nested helpers apply it to CodeSet's shared helper, either
 * through removeTag(id, true) or, only when the id is non-null, through setResult(id, TRUE);
 * defaultId returns null.
 */
package app.download.filter;

import app.event.EventSortHelper;

public interface IdProvider {
    Integer getId();

    final class Defaults {

        public static void addIdToSet(IdProvider provider) {
            CodeSet.getCodes().removeTag(provider.getId(), true);
        }

        public static void addIdIfPresent(IdProvider provider) {
            Integer id = provider.getId();
            if (id == null) {
                return;
            }
            CodeSet.getCodes().setResult(id, Boolean.TRUE);
        }

        public static Integer defaultId(IdProvider provider) {
            return null;
        }
    }
}
