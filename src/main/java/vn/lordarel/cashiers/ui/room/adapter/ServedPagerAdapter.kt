/*
 * Pages fragments for one Room, one page per Detail entry, each titled with that entry's title.
 * getItem builds each page through dataManager.handlerTypeScreen, passing one builder per screen
 * type. The cashier builder gets the room and title, while the order and self builders both get a
 * JsonContent with the room's id and name, the title as pos, and a random offlineId.
 */
package vn.lordarel.cashiers.ui.room.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.UUID
import vn.lordarel.cashiers.data.DataManager
import vn.lordarel.cashiers.data.model.Detail
import vn.lordarel.cashiers.data.model.JsonContent
import vn.lordarel.cashiers.data.model.Room
import vn.lordarel.cashiers.ui.basic.fragment.pager.BaseFragmentPagerAdapter
import vn.lordarel.cashiers.ui.restaurantV2.fragment.PageRestaurantFragment
import vn.lordarel.cashiers.ui.servedV2.fragment.PageServedFragment

class ServedPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val room: Room,
    private val dataManager:DataManager
) :
    BaseFragmentPagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        // Positions 0 to 3 take the title of the Detail entry at that index; any other position
        // falls back to Detail.A, so position 5 gets Detail.A.title.
        val title = when (position) {
            in 0..3 -> Detail.values()[position].title
            else -> Detail.A.title
        }
        // A new UUID is drawn on every getItem call, so a page that is rebuilt gets a different
        // offlineId.
        val content = JsonContent(offlineId = UUID.randomUUID().toString(), roomId = room.id, roomName = room.name, pos = title)
        return dataManager.handlerTypeScreen(
            cashier = {
                PageRestaurantFragment.newInstance(room,title)
            },
            order = {
                PageServedFragment.newInstance(content)
            },
            self = {
                PageServedFragment.newInstance(content)
            }
        )
    }

    override fun getCount(): Int {
        return Detail.values().size
    }

    override fun getPageTitle(position: Int): CharSequence? {
       // Indexes Detail directly, without the fallback that getItem uses for positions outside 0
       // to 3.
       return Detail.values()[position].title
    }
}
