// Stand-in for the app's REST server (written from the app's calls): one endpoint. It returns the
// answer's data (a map, list, number or null), or throws ApiError to refuse.
package destinyserver;

@FunctionalInterface
public interface Handler {
    Object handle(Call call) throws ApiError;
}
