/*
 * Base for MVI view models. Subclasses turn each UiEvent in dispatchEvent into state changes
 * through setState and one-off effects through setEffect. State lives in a StateFlow that always
 * holds the latest value, while effects pass through a Channel so that each one is taken once.
 */
package com.dradenor.base.ui.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Mvi交互
 */
abstract class BaseViewModel<UiState: IUiState, UiEvent: IUiEvent, UiEffect: IUiEffect>() : ViewModel() {
    /**
     * providerInitState runs while the base class is still being built, so an override must not
     * read subclass properties.
     */
    private val _uiStates: MutableStateFlow<UiState> = MutableStateFlow(providerInitState())
    /**
     * 为了防止外层拿到 _uiStates 并修改导致数据错乱，
     * 用被观察者单独封装一下
     */
    val uiStates: StateFlow<UiState> = _uiStates

    /**
     * A rendezvous Channel, so each send suspends until a collector takes the effect.
     */
    private val _uiEffect = Channel<UiEffect>()

    /**
     * Channel 的内容被消费后就会被删除，使用 receiveAsFlow
     * 来保证一个数据只会被消费一次
     * 当下面的 uiEffect 第一个观察者接收之后，就会在 Channel
     * 中清除这个数据，这样就会避免前台切到后台然后再切到前台
     * 重新收集了之前重复收集的问题
     */
    val uiEffect: Flow<UiEffect> = _uiEffect.receiveAsFlow()

    /**
     * 用于直接在 viewModel 中初始化 状态
     */
    abstract fun providerInitState(): UiState

    /**
     * 统一的数据改变处理入口
     */
    abstract fun dispatchEvent(event: UiEvent)

    /**
     * 设置新状态
     */
    fun setState(reduce: UiState.() -> UiState) {
        val state = _uiStates.value
        val newState = state.reduce()
        // StateFlow ignores a new state equal to the current one, so a reduce returning an equal
        // copy notifies nobody.
        _uiStates.value = newState
    }

    /**
     * 发送单个副作用（事件场景）
     */
    fun setEffect(effect: UiEffect) {
        viewModelScope.launch { _uiEffect.send(effect) }
    }

    /**
     * 一次发送多个副作用（事件场景）
     */
    fun setEffect(vararg effects: UiEffect) {
        // One coroutine sends all the effects, so they arrive in the order given.
        viewModelScope.launch {
            effects.forEach { effect -> _uiEffect.send(effect) }
        }
    }
}
