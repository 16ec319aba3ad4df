package com.example.mycompose.ammusic

// 按下标取出条目，并以 (下标, 条目) 计算 itemsIndexed 的 key
private fun indexedItemKey(items: List<*>, key: (Int, Any?) -> Any?): (Int) -> Any? = { index ->
    key(index, items[index])
}
