package drawer

/** One row of the shift home drawer. */
data class DrawerItem(val title: String)
