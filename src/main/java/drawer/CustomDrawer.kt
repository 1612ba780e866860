/*
 * The drawer sheet of the shift home screen. A header shows the session's first and last names,
 * and a lazy list below it turns each item into a row that reports its index through
 * onItemClicked.
 */
package drawer

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.request.SessionStore

/** The shift home drawer: the driver's name, then one row per item; a tap gives the row's index. */
@Composable
fun CustomDrawer(
    appCache: SessionStore,
    drawerState: DrawerState,
    isDrawerOpen: Boolean,
    items: List<DrawerItem>,
    onItemClicked: (Int) -> Unit,
) {
    ModalDrawerSheet {
        // listOfNotNull drops a missing name, so a null last name shows only the first name with
        // no trailing space, and two null names give an empty header.
        Text(
            listOfNotNull(appCache.firstName, appCache.lastName).joinToString(" "),
            Modifier.padding(16.dp)
        )
        LazyColumn {
            // The index passed on is the item's position in items, and no row is ever marked
            // selected.
            itemsIndexed(items) { index, item ->
                NavigationDrawerItem(
                    label = { Text(item.title) },
                    selected = false,
                    onClick = { onItemClicked(index) },
                    modifier = Modifier.padding(horizontal = 12.dp)
                )
            }
        }
    }
}
