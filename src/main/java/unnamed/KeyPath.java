package unnamed;

import android.support.annotation.CheckResult;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path of keys matched level by level against content names. "*" matches any content at its
 * depth. "**" matches too, and through propagatesTo keeps deeper levels in play.
 */
public class KeyPath {
  private final List<String> keys;

  @Nullable private ResolvedKey resolvedKey;

  public KeyPath(String... keys) {
    // Copied into an ArrayList because Arrays.asList is fixed-size and addKey appends.
    this.keys = new ArrayList<>(Arrays.asList(keys));
  }

  /**
   * Copies the key list so derived paths never share it. The resolvedKey reference itself is
   * shared.
   */
  private KeyPath(KeyPath keyPath) {
    this.keys = new ArrayList<>(keyPath.keys);
    this.resolvedKey = keyPath.resolvedKey;
  }

  /**
   * Create a new key path with an additional key appended to the end.
   */
  @CheckResult
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public KeyPath addKey(String key) {
    // This path stays unchanged. Callers must use the returned copy.
    KeyPath newKeyPath = new KeyPath(this);
    newKeyPath.keys.add(key);
    return newKeyPath;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public KeyPath withResolvedKey(ResolvedKey resolvedKey) {
    KeyPath newKeyPath = new KeyPath(this);
    newKeyPath.resolvedKey = resolvedKey;
    return newKeyPath;
  }

  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public ResolvedKey getResolvedKey() {
    return resolvedKey;
  }

  /**
   * Whether the content matches the key at this depth. Container keys always match,
   * "**" and "*" match any content.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public boolean matches(String content, int depth) {
    // "__container" matches at any depth, even past the last key.
    if (isContainerKey(content)) {
      return true;
    }

    if (depth >= keys.size()) {
      return false;
    }

    return keys.get(depth).equals(content) ||
        keys.get(depth).equals("**") ||
        keys.get(depth).equals("*");
  }

  /**
   * 1 for a non-globstar key, 2 when a globstar is followed by the content, otherwise 0.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public int getMatchScore(String content, int depth) {
    if (isContainerKey(content)) {
      return 0;
    }
    // Precondition: depth < keys.size(), or get() throws. Content is not compared for a plain key,
    // so call matches first.
    if (keys.get(depth).equals("**")) {
      if (depth == keys.size() - 1) {
        return 0;
      }
      // Keys ["**","Fill"], depth 0: content "Fill" scores 2, "Stroke" scores 0.
      return keys.get(depth + 1).equals(content) ? 2 : 0;
    }

    return 1;
  }

  /**
   * Whether the content matches at this depth and only the final key (or a trailing globstar)
   * remains.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public boolean partiallyMatches(String content, int depth) {
    if (depth >= keys.size()) {
      return false;
    }

    boolean isLastDepth = depth == keys.size() - 1;
    String key = keys.get(depth);
    boolean isGlobStar = key.equals("**");
    if (!isGlobStar) {
      boolean matches = key.equals(content) || key.equals("*");
      // A plain key counts only at the last depth, or at the second-to-last when the path ends in
      // "**". Keys ["A","**"]: ("A",0) is true. Keys ["A","B"]: ("A",0) is false.
      return (isLastDepth || (depth == keys.size() - 2 && endsWithGlobstar())) && matches;
    }
    boolean nextElementMatches = !isLastDepth && keys.get(depth + 1).equals(content);

    if (nextElementMatches) {
      // Keys ["**","B"]: ("B",0) is true because "B" is the final key.
      return depth == keys.size() - 2 || (depth == keys.size() - 3 && endsWithGlobstar());
    }

    if (isLastDepth) {
      // A trailing glob star matches everything.
      return true;
    }

    int nextDepth = depth + 1;
    if (nextDepth < keys.size() - 1) {
      return false;
    }
    return keys.get(nextDepth).equals(content);
  }

  /**
   * Whether deeper levels should still be resolved against this path.
   */
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public boolean propagatesTo(String content, int depth) {
    if (content.equals("__container")) {
      return true;
    }
    // Keys ["A","B"]: depth 0 propagates and depth 1 does not. Keys ["A","**"]: depth 1
    // propagates.
    return depth < keys.size() - 1 || keys.get(depth).equals("**");
  }

  private boolean isContainerKey(String content) {
    return content.equals("__container");
  }

  private boolean endsWithGlobstar() {
    return keys.get(keys.size() - 1).equals("**");
  }

  @Override public String toString() {
    StringBuilder sb = new StringBuilder("KeyPath{");
    sb.append("keys=").append(keys);
    // Shows only whether a resolved key is set, not the key itself.
    sb.append(",resolved=").append(resolvedKey != null);
    sb.append('}');

    return sb.toString();
  }
}
