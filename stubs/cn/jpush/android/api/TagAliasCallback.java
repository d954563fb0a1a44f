// Stand-in for JPush's TagAliasCallback: told the result of setAlias (nothing here passes one).
package cn.jpush.android.api;

public interface TagAliasCallback {
}
