// Stand-in for the Lands API (not the real plug-in): a land or a nation.
package me.selsarel.lands.api.memberholder;

public interface MemberHolder {
}
