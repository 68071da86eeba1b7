package vn.lordarel.cashiers.ui.inventory.adapter.delegates
