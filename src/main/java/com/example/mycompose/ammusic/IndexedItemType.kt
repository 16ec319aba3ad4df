package com.example.mycompose.ammusic

// itemsIndexed 的 contentType：访问对应条目，类型恒为 null
private fun indexedItemType(items: List<*>): (Int) -> Any? = { index ->
    items[index]
    null
}
